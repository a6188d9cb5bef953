package com.elmemex.aisouliulanqi.ads

/**
 * Posted on EventBus when an ad finishes without an activity to move on from.
 */
class LoadEvent(val isLoaded: Boolean)
