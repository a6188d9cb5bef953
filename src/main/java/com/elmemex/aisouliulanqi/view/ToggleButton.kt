/*
 * Subclass of the platform ToggleButton adding no behaviour, usable from layouts.
 */
package com.elmemex.aisouliulanqi.view

import android.content.Context
import android.util.AttributeSet

class ToggleButton(context: Context, attrs: AttributeSet?) : android.widget.ToggleButton(context, attrs)
