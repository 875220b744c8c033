package com.live.voicebar.ui.member

import android.text.InputFilter

/** The profile's text limit: at most [max] characters (the signature's 160; the name's 20 is checked as it is typed). */
class LengthFilter(max: Int = 160) : InputFilter.LengthFilter(max)
