/*
 * Measures and places a grid of media thumbnails, each shown as a GridItemView child. bindImages
 * stores the list, clamps the count to maxImages, derives rowCount and columnCount from showStyle
 * and layoutStyle, and adds or removes children in-layout. onMeasure then splits the width into
 * cellSize and computes the total height. onLayout goes through layoutChildren to one placement
 * routine per image count and style. Each routine passes each placed child's bounds and media to
 * listener through onItemLayout. layoutStyle and listener are not parameters of bindImages, so set
 * them before binding if the grid shape and the new children should use them.
 */
package com.live.voicebar.widget.grid

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import com.live.voicebar.api.entity.Media
import unnamed.GridImageAdapter
import unnamed.height
import unnamed.isVideo
import unnamed.width

/**
 * A ViewGroup that lays out at most [maxImages] thumbnails in a [rowCount] × [columnCount]
 * grid with [spacing] between the cells.
 *
 * ## Show styles ([showStyle])
 * * 1 – fixed 3-column grid; a single image gets its own size
 * * 2 – rows and columns depend on the image count and [layoutStyle]
 * * any other value – fixed 3-column grid
 *
 * ## Layout styles ([layoutStyle]) for 3–6 images
 * * 0 – regular grid
 * * 2, 3, 4 – mixed-size arrangements with one or two larger tiles
 *
 * Child views are adjusted with [removeAllViewsInLayout] / [addViewInLayout] so that
 * binding does not request a layout for every change.
 */
open class GridImageView : ViewGroup {

    companion object

    /**
     * Upper bound on laid-out children. It stays 0 until bindImages sets it, so limitToMaxCount
     * returns 0 before the first bind.
     */
    var maxImages = 0
    /**
     * Gap in pixels between neighbouring cells, converted from 5dp with the system display metrics
     * and truncated; at density 2 it is 10 px.
     */
    var spacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        5F,
        Resources.getSystem().displayMetrics
    ).toInt()
    /**
     * Lazily computed value assigned to cellSize only when a single image is measured; multi-image
     * measuring derives cellSize from the width instead.
     */
    private val mBaseGridSize by lazy(GridImageViewMBaseGridSizeClosure2)

    /**
     * Edge length in pixels of one square cell. onMeasure writes it and every grid routine reads
     * it; larger tiles are sums of cells and spacing.
     */
    var cellSize = 0
    /**
     * Long side in pixels of a lone image that is not a landscape video, from 180dp; the short
     * side is three quarters of it.
     */
    val singleImageSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        180F,
         Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * Grid shape from computeGridSize, set in bindImages. onMeasure divides the width by
     * columnCount and builds the height from rowCount, and layoutRegularGrid wraps rows by
     * columnCount.
     */
    var rowCount = 0
    var columnCount = 0

    /**
     * Arrangement selector read by computeGridForCount and the three- to six-image routines.
     * bindImages does not take it, so it must be set before binding.
     */
    var layoutStyle = 0
    /**
     * Overwritten by each bindImages call; isSingleImage applies single-image sizing only while it
     * is 1.
     */
    var showStyle = 1

    /**
     * Turning this off sends a lone item through the normal grid path instead of single-image
     * sizing.
     */
    var enableOneGridStyle = true

     /**
      * Full bound media list. Index i here pairs with child i in every layout routine and in the
      * onItemLayout callback.
      */
     val items = mutableListOf<Media>()


     /**
      * Receives onItemLayout for every placed child and onOverflow from the regular grid. Children
      * created in bindImages get whatever value is held at that moment.
      */
     var listener: GridImageAdapter? = null

    constructor( context:  Context) : super(context)
    constructor( context:  Context, attrs:  AttributeSet?) : super(context, attrs)

    /**
     * @return calculated grid dimensions — [numRows, numCols].
     *
     * @param imagesCount total number of photos
     * @param showStyle display style
     */
    fun computeGridSize(imagesCount: Int, showStyle: Int): IntArray {
        val outRowColumn = IntArray(2)
        when (showStyle) {
            // Show style 1 uses the count-based shape only when a mixed-size style will be drawn
            // for 3 to 6 images. For example, layoutStyle 3 with 5 images gives 3×3, while
            // layoutStyle 0 with 5 images gives 2×3.
            1 -> if (layoutStyle in 2..4 && imagesCount in 3..6) {
                computeGridForCount(imagesCount, outRowColumn)
            } else {
                // Rows are the ceiling of count / 3: 7 images give 2 + 1 = 3 rows, 6 images give
                // 2.
                outRowColumn[0] = imagesCount / 3 + if (imagesCount % 3 == 0) 0 else 1
                outRowColumn[1] = 3
            }
            // Show style 2 always takes the count-based shape, so 2 images become 1×2 instead of
            // 1×3.
            2 -> computeGridForCount(imagesCount, outRowColumn)
            else -> {
                outRowColumn[0] = imagesCount / 3 + if (imagesCount % 3 == 0) 0 else 1
                outRowColumn[1] = 3
            }
        }
        return outRowColumn
    }

    /**
     * Creates a grid item view with the given corner [radius].
     */
    fun createItemView(
        context: Context,
        radius: Float,
    ): GridItemView = GridItemView.create(context, radius)

    /**
     * Compute grid dimensions for a given image count.
     *
     * @param outRowColumn [0] = rows, [1] = columns
     */
    fun computeGridForCount(imagesCount: Int, outRowColumn: IntArray) {
        // The mixed-size styles get a square grid big enough for their largest tile: 2×2 for three
        // images and 3×3 for four to six. Other styles get plain rows.
        when {
            imagesCount <= 2 -> {
                // Horizontal layout: 1 row, n columns
                outRowColumn[0] = 1
                outRowColumn[1] = imagesCount
            }
            imagesCount == 3 -> {
                // For styles 2–4, three images fill a 2×2 square as one wide or tall tile plus two
                // cells; see layoutThreeGrid.
                when (layoutStyle) {
                    2, 3, 4 -> {
                        outRowColumn[0] = 2
                        outRowColumn[1] = 2
                    }
                    else -> {
                        outRowColumn[0] = 1
                        outRowColumn[1] = 3
                    }
                }
            }
            imagesCount in 4..6 -> {
                // The remainder rounds the column count up: 5 images give 5 / 2 + 1 = 3 columns,
                // while 4 and 6 images give 2 and 3.
                val remainder = imagesCount % 2
                when (layoutStyle) {
                    // The four- to six-image mixed arrangements are all drawn on a 3×3 canvas, so
                    // the measured height covers three rows.
                    2, 3, 4 -> {
                        outRowColumn[0] = 3
                        outRowColumn[1] = 3
                    }
                    else -> {
                        outRowColumn[0] = 2
                        outRowColumn[1] = imagesCount / 2 + remainder
                    }
                }
            }
            else -> {
                // Above six images, every layout style falls back to three columns.
                outRowColumn[0] = imagesCount / 3 + if (imagesCount % 3 == 0) 0 else 1
                outRowColumn[1] = 3
            }
        }
    }

    /**
     * Clamp image count to [maxImages].
     */
    fun limitToMaxCount(imagesCount: Int): Int {
        // Clamps only from above; for example, 12 images with maxImages 9 give 9.
        return if (imagesCount > maxImages) maxImages else imagesCount
    }

    /**
     * Reads items and showStyle, so it is only meaningful after bindImages has stored both.
     * bindImages, onMeasure and layoutChildren all rely on it agreeing.
     */
    fun isSingleImage(): Boolean {
        // A lone image only gets its own size in show style 1 and while enableOneGridStyle is on
        return items.size == 1 && showStyle == 1 && enableOneGridStyle
    }

    /**
     * Layout all child views based on their measured sizes.
     */
    fun layoutChildren() {
        // Nothing is placed when no media is bound; onMeasure reports 0×0 in that case.
        if (items.isEmpty()) return
        // A lone image fills the whole measured area instead of one grid cell.
        if (isSingleImage()) {
            layoutSingle()
            return
        }

        // Only the first maxImages children are placed. Surplus media is reported only from
        // layoutRegularGrid, through onOverflow.
        val imagesCount = limitToMaxCount(items.size)
        // Mixed-size routines handle 3–6 images with a non-zero layout style. Larger counts and
        // style 0 fall through to the equal-cell grids.
        if (layoutStyle != 0 && imagesCount > 2) {
            when (imagesCount) {
                3 -> layoutThreeGrid(imagesCount)
                4 -> layoutFourGrid(imagesCount)
                5 -> layoutFiveGrid(imagesCount)
                6 -> layoutSixGrid(imagesCount)
                else -> layoutRegularGrid(imagesCount)
            }
        } else {
            // With style 0, four images go into a 2×2 square at the cellSize from onMeasure. Under
            // showStyle 1 the cells keep the three-column size, so the square spans two thirds of
            // the width.
            if (imagesCount == 4) {
                layoutSquareGrid(imagesCount)
            } else {
                layoutRegularGrid(imagesCount)
            }
        }
    }

    /**
     * Layout grid for 5 images in 3 styles.
     * Other styles leave the children unplaced and report the last computed bounds.
     */
    fun layoutFiveGrid(imagesCount: Int) {
        // Worked example for all five-image styles: cellSize 100, spacing 10, no padding, so the
        // 3×3 canvas is 320 px square.
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        for (i in 0 until imagesCount) {
            // Child i is paired with items[i] when the listener is called.
            val child = getChildAt(i) as GridItemView

            when (layoutStyle) {
                2 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        // Two halves plus one gap must equal the three-column span 3c + 2s, so
                        // each half is (3c + s) / 2. With c = 100 and s = 10 that is 155, and tile
                        // 1 runs from 165 to 320. An odd sum loses one pixel to integer division.
                        right = left + (cellSize * 3 + spacing) / 2
                        // Tall enough for two rows plus their gap (210), so the third row starts
                        // at 220.
                        bottom = top + cellSize * 2 + spacing
                    }
                    1 -> {
                        left = paddingLeft + (cellSize * 3 + spacing) / 2 + spacing
                        top = paddingTop
                        right = left + (cellSize * 3 + spacing) / 2
                        bottom = top + cellSize * 2 + spacing
                    }
                    // The bottom row holds three single cells at y = 220 and x = 0, 110 and 220.
                    2 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    3 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
                // Style 3 mirrors style 2: three cells on top, then the two half-width tiles span
                // the lower two rows from y = 110 to 320.
                3 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    1 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    2 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    3 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize + spacing
                        right = left + (cellSize * 3 + spacing) / 2
                        bottom = top + cellSize * 2 + spacing
                    }
                    else -> {
                        left = paddingLeft + (cellSize * 3 + spacing) / 2 + spacing
                        top = paddingTop + cellSize + spacing
                        right = left + (cellSize * 3 + spacing) / 2
                        bottom = top + cellSize * 2 + spacing
                    }
                }
                // Style 4 turns the halves sideways. Items 0 and 1 stack in the left two columns,
                // 210 wide and 155 tall each, with the second starting at y = 165. Items 2–4 fill
                // the right column at x = 220.
                4 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize * 2 + spacing
                        bottom = top + (cellSize * 3 + spacing) / 2
                    }
                    1 -> {
                        left = paddingLeft
                        top = paddingTop + (cellSize * 3 + spacing) / 2 + spacing
                        right = left + cellSize * 2 + spacing
                        bottom = top + (cellSize * 3 + spacing) / 2
                    }
                    2 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    3 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
            }

            // The child is moved only for the three known styles; the callback below still runs
            // for every index.
            if (layoutStyle == 2 || layoutStyle == 3 || layoutStyle == 4) {
                child.layout(left, top, right, bottom)
            }
            // A new Rect for each child gives the listener the bounds in this view's coordinates
            // along with the matching media.
            listener?.onItemLayout(child, Rect(left, top, right, bottom), items[i])
        }
    }

    /**
     * Layout grid for 4 images in 3 styles.
     * Other styles leave the children unplaced and report the last computed bounds.
     */
    fun layoutFourGrid(imagesCount: Int) {
        // Worked example: c = 100, s = 10, no padding. computeGridForCount gave 3×3 for these
        // styles, so the canvas is 320 px square.
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        for (i in 0 until imagesCount) {
            val child = getChildAt(i) as GridItemView

            when (layoutStyle) {
                // Style 3 places three cells across the top, then one tile below from y = 110 that
                // is 3c + 2s = 320 wide and 2c + s = 210 tall.
                3 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    1 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    2 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize * 3 + spacing * 2
                        bottom = top + cellSize * 2 + spacing
                    }
                }
                // Style 4 places a tile two columns wide (210) and the full three-row height (320)
                // on the left, with three cells stacked at x = 220.
                4 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize * 2 + spacing
                        bottom = top + cellSize * 3 + spacing * 2
                    }
                    1 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    2 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
                // Style 2 places a full-width 320 × 210 tile on top and three cells along y = 220.
                2 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize * 3 + spacing * 2
                        bottom = top + cellSize * 2 + spacing
                    }
                    1 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    2 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
            }

            if (layoutStyle == 2 || layoutStyle == 3 || layoutStyle == 4) {
                child.layout(left, top, right, bottom)
            }
            listener?.onItemLayout(child, Rect(left, top, right, bottom), items[i])
        }
    }

    /**
     * Layout grid for 3 images in 3 styles.
     * Other styles leave the children unplaced and report the last computed bounds.
     */
    fun layoutThreeGrid(imagesCount: Int) {
        // These styles got a 2×2 shape from computeGridForCount, so cellSize is half the width
        // less one gap. With 320 px and s = 10, c = 155 and the canvas is 2c + s = 320 square.
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        for (i in 0 until imagesCount) {
            val child = getChildAt(i) as GridItemView

            when (layoutStyle) {
                // Style 2 places a 320 × 155 tile across the top, then two cells at y = 165.
                2 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = cellSize * 2 + spacing + left
                        bottom = cellSize + top
                    }
                    1 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
                // Style 3 swaps the rows of style 2: two cells on top and the wide tile
                // underneath.
                3 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    1 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize * 2 + spacing
                        bottom = top + cellSize
                    }
                }
                // Style 4 places a tall tile in the left column (155 × 320) and two cells stacked
                // on the right.
                4 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize * 2 + spacing
                    }
                    1 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
            }

            if (layoutStyle == 2 || layoutStyle == 3 || layoutStyle == 4) {
                child.layout(left, top, right, bottom)
            }
            listener?.onItemLayout(child, Rect(left, top, right, bottom), items[i])
        }
    }

    /**
     * Two-by-two grid for exactly 4 images.
     */
    fun layoutSquareGrid(imagesCount: Int) {
        // layoutChildren calls this only when imagesCount is 4, so indices 0–3 map to the four
        // corners.
        if (imagesCount <= 0) return

        for (i in 0 until imagesCount) {
            val child = getChildAt(i) as GridItemView

            val left: Int
            val top: Int
            // Cells fill row by row: 0 top-left, 1 top-right, 2 bottom-left, and 3 or any later
            // index bottom-right. With c = 100 and s = 10, the right column starts at x = 110.
            when (i) {
                0 -> {
                    left = paddingLeft
                    top = paddingTop
                }
                1 -> {
                    left = paddingLeft + cellSize + spacing
                    top = paddingTop
                }
                2 -> {
                    left = paddingLeft
                    top = paddingTop + cellSize + spacing
                }
                else -> {
                    left = paddingLeft + cellSize + spacing
                    top = paddingTop + cellSize + spacing
                }
            }
            val right = left + cellSize
            val bottom = top + cellSize

            child.layout(left, top, right, bottom)
            listener?.onItemLayout(child, Rect(left, top, right, bottom), items[i])
        }
    }

    /**
     * Regular equal-size grid layout.
     */
    fun layoutRegularGrid(imagesCount: Int) {
        // A zero count skips both the placement loop and the overflow check.
        if (imagesCount <= 0) return

        for (i in 0 until imagesCount) {
            val child = getChildAt(i) as GridItemView

            // Row-major placement: with 3 columns, c = 100 and s = 10, index 4 lands in row 1,
            // column 1 at (110, 110).
            val row = i / columnCount
            val column = i % columnCount

            val left = paddingLeft + column * (cellSize + spacing)
            val top = paddingTop + row * (cellSize + spacing)
            val right = left + cellSize
            val bottom = top + cellSize

            child.layout(left, top, right, bottom)
            listener?.onItemLayout(child, Rect(left, top, right, bottom), items[i])
        }

        // When the grid is full and more media exist, the last visible child is passed with the
        // shown and total counts. For example, maxImages 9 with 12 items gives onOverflow(child 8,
        // 9, 12).
        if (imagesCount == maxImages && items.size > maxImages) {
            listener?.onOverflow(
                getChildAt(imagesCount - 1) as GridItemView,
                imagesCount,
                items.size,
            )
        }
    }

    /**
     * Single image layout — uses full available size.
     */
    fun layoutSingle() {
        // bindImages leaves exactly one child at index 0 whenever isSingleImage holds, which this
        // relies on.
        val child = getChildAt(0) as GridItemView
        val left = paddingLeft
        val top = paddingTop
        // The child covers the measured size of the view inside the padding.
        val right = measuredWidth - paddingRight
        val bottom = measuredHeight - paddingBottom
        child.layout(left, top, right, bottom)
        listener?.onItemLayout(child, Rect(left, top, right, bottom), items[0])
    }

    /**
     * Layout grid for 6 images in 3 styles.
     * Other styles leave the children unplaced and report the last computed bounds.
     */
    fun layoutSixGrid(imagesCount: Int) {
        // Worked example: c = 100, s = 10, no padding, on a 320 px square 3×3 canvas.
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        for (i in 0 until imagesCount) {
            val child = getChildAt(i) as GridItemView

            when (layoutStyle) {
                // Style 2 places a 210-square tile top-left, two cells down the right column at x
                // = 220, then three cells along y = 220.
                2 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize * 2 + spacing
                        bottom = top + cellSize * 2 + spacing
                    }
                    1 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    2 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    3 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    4 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
                // Style 3 places three cells across the top, the 210-square tile bottom-left from
                // y = 110, and two cells in the right column at y = 110 and 220.
                3 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    1 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    2 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    3 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize * 2 + spacing
                        bottom = top + cellSize * 2 + spacing
                    }
                    4 -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
                // Style 4 places one cell top-left and the 210-square tile from x = 110 over the
                // top two rows. Cells follow at (0, 110) and (0, 220), then at (110, 220) and
                // (220, 220).
                4 -> when (i) {
                    0 -> {
                        left = paddingLeft
                        top = paddingTop
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    1 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop
                        right = left + cellSize * 2 + spacing
                        bottom = top + cellSize * 2 + spacing
                    }
                    2 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize + spacing
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    3 -> {
                        left = paddingLeft
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    4 -> {
                        left = paddingLeft + cellSize + spacing
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                    else -> {
                        left = paddingLeft + cellSize * 2 + spacing * 2
                        top = paddingTop + cellSize * 2 + spacing * 2
                        right = left + cellSize
                        bottom = top + cellSize
                    }
                }
            }

            if (layoutStyle == 2 || layoutStyle == 3 || layoutStyle == 4) {
                child.layout(left, top, right, bottom)
            }
            listener?.onItemLayout(child, Rect(left, top, right, bottom), items[i])
        }
    }

    // ── Public API ─────────────────────────────────────────────────────────────────

    fun createDefaultItemView(radius: Float): GridItemView {
        // bindImages calls this for every child it creates, using this view's own context.
        return createItemView(context, radius)
    }

    /**
     * Update the grid with new image data.
     *
     * Child views are adjusted using [removeAllViewsInLayout] / [addViewInLayout]
     * and a single [requestLayout] follows.
     *
     * @param list images to show; empty or null hides the grid
     * @param showStyle display style
     * @param maxImages maximum number of child views
     * @param radius corner radius for each item in pixels
     */
    fun bindImages(list: List<Media>?, showStyle: Int, maxImages: Int, radius: Float) {
        // Only items is cleared. Existing children stay attached while the view is GONE, and a
        // later multi-image bind keeps them.
        if (list.isNullOrEmpty()) {
            items.clear()
            visibility = GONE
            return
        }

        visibility = VISIBLE

        // Both fields must be stored before the clamp and the grid computation below, because
        // those read maxImages and layoutStyle from the view.
        this.showStyle = showStyle
        this.maxImages = maxImages
        // For example, 12 media with maxImages 9 clamp to 9, which gives 3 rows of 3 under
        // showStyle 1.
        val imagesCount = limitToMaxCount(list.size)
        val rowColumn = computeGridSize(imagesCount, this.showStyle)
        rowCount = rowColumn[0]
        columnCount = rowColumn[1]

        // items holds the full list, not the clamped count, so layoutRegularGrid can compare its
        // size with maxImages to detect overflow.
        items.clear()
        items.addAll(list)

        // The single-image path always rebuilds its child with MATCH_PARENT params (-1, -1), so no
        // earlier grid child is reused.
        if (isSingleImage()) {
            if (childCount > 0) {
                // Detach the children without requesting a layout pass
                removeAllViewsInLayout()
            }
            val childView = createDefaultItemView(radius)
            childView.bindData(listener, 0, items)
            addViewInLayout(childView, 0, ViewGroup.LayoutParams(-1, -1))
        } else if (childCount > imagesCount) {
            // Remove excess children
            removeViewsInLayout(imagesCount, childCount - imagesCount)
        } else if (childCount < imagesCount) {
            // Add missing children
            for (i in childCount until imagesCount) {
                // New children are indexed from the current childCount. Existing ones keep their
                // position and binding; only the missing tail is created and bound.
                val childView = createDefaultItemView(radius)
                childView.bindData(listener, i, items)
                addViewInLayout(childView, i, generateDefaultLayoutParams())
            }
        }

        // One layout request covers all the in-layout child changes above.
        requestLayout()
    }

    /**
     * Sizes come from MeasureSpec.getSize alone; the spec mode is not consulted.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (items.isEmpty()) {
            setMeasuredDimension(0, 0)
            return
        }

        // Inner width after horizontal padding, which is split into columns below.
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val child = getChildAt(0) as GridItemView

        // Only the first child's scale type is checked here; the comparison avoids calling the
        // setter when it is already CENTER_CROP.
        if (child.scaleType != ImageView.ScaleType.CENTER_CROP) {
            child.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        if (isSingleImage()) {
            val media = items[0]
            // Ties go to the portrait branch, because a square image is not wider than it is high.
            val isWidthMore = media.width > media.height

            cellSize = mBaseGridSize
            // A landscape video takes the full spec width at 16:9; for example, 1080 wide gives
            // 607 high after truncation.
            if (media.isVideo() && isWidthMore) {
                val availH = MeasureSpec.getSize(widthMeasureSpec)
                setMeasuredDimension(availH, (availH * 0.5625).toInt())
            } else if (isWidthMore) {
                // A landscape image is singleImageSize wide at 4:3, and portrait or square images
                // swap the sides to 3:4. At density 2 that is 360 × 270 or 270 × 360.
                setMeasuredDimension(singleImageSize, (singleImageSize * 0.75).toInt())
            } else {
                setMeasuredDimension((singleImageSize * 0.75).toInt(), singleImageSize)
            }
        } else {
            // Column gaps are removed before dividing. For example, 340 px wide with 10 px padding
            // on each side, s = 10 and 3 columns gives (320 − 20) / 3 = 100. The integer remainder
            // is left as unused space on the right.
            cellSize = (availableWidth - spacing * (columnCount - 1)) / columnCount
            val availW = MeasureSpec.getSize(widthMeasureSpec)
            // The height is rowCount cells plus rowCount − 1 gaps plus vertical padding: 3 rows
            // give 20 + 300 + 20 = 340.
            setMeasuredDimension(
                availW,
                paddingTop + paddingBottom + cellSize * rowCount + spacing * (rowCount - 1),
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The passed bounds are ignored. Placement uses padding, cellSize and the measured size
        // from onMeasure.
        layoutChildren()
    }

    /**
     * Call before bindImages so newly created children receive the adapter; the layout routines
     * read listener on every pass.
     */
    fun setAdapter(adapter: GridImageAdapter) {
        listener = adapter
    }
}
