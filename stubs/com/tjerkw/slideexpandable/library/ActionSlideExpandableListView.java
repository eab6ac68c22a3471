// Replacement for the third-party ActionSlideExpandableListView (not served by any registry):
// a ListView whose rows report taps on the views with the given ids to an OnActionClickListener.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    private OnActionClickListener listener;
    private int[] buttonIds = new int[0];

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.listener = listener;
        this.buttonIds = buttonIds;
    }

    @Override
    protected void layoutChildren() {
        // Nothing expands in this stub. The library's list slides a row's action area open and
        // shut; here only the button clicks are wired.
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            final View itemView = getChildAt(i);
            final int position = getFirstVisiblePosition() + i;
            for (int id : buttonIds) {
                View button = itemView.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(clickedView -> listener.onClick(itemView, clickedView, position));
                }
            }
        }
    }
}
