/*
 * Draws the theme's list divider between RecyclerView items and reserves room for it.
 * getItemOffsets adds the drawable's height below each item in vertical mode, or its width to the
 * right in horizontal mode. onDraw paints the drawable after each visible child. In horizontal
 * mode the line is inset at top and bottom by padding, given in dp.
 */
package app.prefs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    public static final int[] ATTRS = new int[] {android.R.attr.listDivider};
    public Drawable divider;
    public int orientation;
    public Context context;
    public int padding;


    public DividerItemDecoration(Context context, int orientation, int padding)
    {
        this.context = context;
        this.padding = padding;

        // Reads android.R.attr.listDivider from the context's theme. After recycle, the TypedArray
        // must not be used.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        // Any value other than the two LinearLayoutManager constants is rejected, after the
        // drawable has already been read.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // Any exception, such as a null divider when the theme defines none, ends drawing for this
        // frame silently.
        try
        {
            if (orientation == LinearLayoutManager.VERTICAL)
            {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // For example, a child ending at 200 px with a bottomMargin of 8 and a 2 px
                    // divider gets the line from 208 to 210.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
            else
            {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    int left = child.getRight() + params.rightMargin;
                    int right = left + divider.getIntrinsicWidth();

                    // padding is converted on each draw: 4 dp at density 2 insets the line by 8 px
                    // at both ends.
                    divider.setBounds(left, top + dpToPx(padding), right, bottom - dpToPx(padding));
                    divider.draw(c);
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * applyDimension multiplies dp by the display density, and the result is rounded: 3 dp at
     * density 2.75 is 8.25, which gives 8.
     */
    public final int dpToPx(int dp)
    {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        try
        {
            if (orientation == LinearLayoutManager.VERTICAL)
            {
                // Only the bottom edge gets the drawable's height, matching where onDraw puts the
                // line.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
            else
            {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
        catch (Exception e) {}
    }
}
