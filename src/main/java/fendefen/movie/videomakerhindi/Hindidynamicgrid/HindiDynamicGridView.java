/*
 * Tracks a dragged cell on top of GridView's own touch handling. Outside edit mode, touches reach
 * GridView unchanged. Inside edit mode every touch is consumed, so item clicks and scrolling stop
 * until stopEditMode. Each move onto another reorderable cell asks the adapter to reorder and then
 * moves dragPosition to that cell, so a long drag across several cells becomes a chain of single
 * steps, each one reported to the listener. markDragged runs after every layout and every change
 * of the held cell, so the dimming follows the item as views are recycled.
 */
package fendefen.movie.videomakerhindi.Hindidynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose cells can be dragged to new places. startEditMode picks up a cell (the screen
 * calls it on a long press); moving the finger over another cell reorders the adapter through
 * HindiDynamicGridAdapterInterface and tells the OnDragListener. In edit mode a new touch picks up
 * the cell under the finger. stopEditMode ends it.
 */
public class HindiDynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener onDragListener;
    private boolean editMode = false;
    /**
     * This is the adapter position of the held cell, or INVALID_POSITION when nothing is held.
     */
    private int dragPosition = INVALID_POSITION;

    public HindiDynamicGridView(Context context) {
        super(context);
    }

    public HindiDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HindiDynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener listener) {
        onDragListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The column count comes from the adapter only when it implements the interface; any other
        // ListAdapter keeps the columns the layout set.
        if (adapter instanceof HindiDynamicGridAdapterInterface) {
            setNumColumns(((HindiDynamicGridAdapterInterface) adapter).getColumnCount());
        }
    }

    public void startEditMode(int position) {
        editMode = true;
        pickUp(position);
    }

    public void stopEditMode() {
        editMode = false;
        // The index is cleared before markDragged, so every visible cell goes back to full
        // opacity.
        dragPosition = INVALID_POSITION;
        markDragged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    private void pickUp(int position) {
        // INVALID_POSITION comes from a touch that lands between cells or past the last one. The
        // cast needs an adapter that implements HindiDynamicGridAdapterInterface; any other
        // adapter throws ClassCastException here.
        if (position == INVALID_POSITION || !((HindiDynamicGridAdapterInterface) getAdapter()).canReorder(position)) {
            return;
        }
        dragPosition = position;
        markDragged();
        if (onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!editMode) {
            return super.onTouchEvent(ev);
        }
        // The position is computed for every action, but ACTION_UP and ACTION_CANCEL don't use it.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pickUp(position);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: holding cell 1 and moving over cell 4 swaps 1 and 4 in the adapter and
                // sets dragPosition to 4. Moving on to cell 5 then swaps 4 and 5.
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition
                        && ((HindiDynamicGridAdapterInterface) getAdapter()).canReorder(position)) {
                    int oldPosition = dragPosition;
                    ((HindiDynamicGridAdapterInterface) getAdapter()).reorderItems(oldPosition, position);
                    dragPosition = position;
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(oldPosition, position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger drops the cell but leaves edit mode on, so the next
                // ACTION_DOWN picks up whichever cell is under the finger.
                dragPosition = INVALID_POSITION;
                markDragged();
                break;
        }
        // Consuming every event in edit mode keeps GridView from scrolling or firing item clicks
        // during a drag.
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // After a layout the children may show different positions, so the dimming is applied
        // again to whichever child now holds dragPosition.
        markDragged();
    }

    /**
     * Dims the cell being dragged.
     */
    private void markDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows adapter position getFirstVisiblePosition() + i. With the first visible
            // position at 6 and dragPosition at 8, child 2 is drawn at half alpha.
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }
}
