/*
 * Declares an empty class with no members or behaviour.
 */
package com.elmemex.aisouliulanqi.ads

class AdKeys
