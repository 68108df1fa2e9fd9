package com.raltavik.bowdabra.home.bowdabrastore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list screens of the store: waits for the server's reply, then lays out the list.
 */
public class Rows {
    /** The screen's list once its state view has left LOADING, laid out so its rows exist. */
    public static RecyclerView loaded(View root) {
        MultiStateView msv = root.findViewById(R.id.msv);
        TestServer.await(() -> !TestServer.shown(msv).equals("loading"));
        RecyclerView list = root.findViewById(R.id.RecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The text of the view with this id in each row. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The positions of the rows whose checkbox shows ticked, read one row at a time with the list
     * one row high and no view cache, so that rows scrolled away hand their views to others.
     */
    public static List<Integer> ticked(RecyclerView list) {
        List<Integer> ticked = new ArrayList<>();
        list.setItemViewCacheSize(0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
            if (((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkbox)).isChecked()) {
                ticked.add(i);
            }
        }
        return ticked;
    }

    /** What the state view shows instead of the list. */
    public static String error(View root) {
        return TestServer.shown(root.findViewById(R.id.msv));
    }
}
