package com.renmenex.chargingwallpaper.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a grid of [spanCount] columns; with [includeEdge]
 * the outer edges get the same gap. With [isList] every row is one cell and only rows are spaced.
 */
class GridItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean = false,
    private val isList: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val columns = if (isList) 1 else spanCount
        val column = position % columns
        if (includeEdge) {
            // Example: 3 columns, spacing 30. Left/right are 30/10, 20/20 and 10/30, so every cell
            // loses 40 and each inner gap is 30.
            outRect.left = spacing - column * spacing / columns
            outRect.right = (column + 1) * spacing / columns
            // Only the first row gets a top gap; every row gets a bottom gap.
            if (position < columns) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Example: 3 columns, spacing 30. Left/right are 0/20, 10/10 and 20/0: inner gaps are
            // 30 and the outer edges 0.
            outRect.left = column * spacing / columns
            outRect.right = spacing - (column + 1) * spacing / columns
            if (position >= columns) outRect.top = spacing
        }
    }
}
