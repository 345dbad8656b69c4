// Stand-in for com.willy.ratingbar.ScaleRatingBar (a star rating bar library that no registry
// serves): a working star rating bar on the platform's RatingBar, which draws the stars and takes
// the user's touch. The library's star scaling on touch is not reproduced.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyle
) : RatingBar(context, attrs, defStyleAttr)
