/*
 * Stand-in for me.drakeet.materialdialog: the served versions (1.2.2, 1.3.1) lack
 * setListView(int, ListAdapter, OnItemClickListener) and buttons with ids 1 and 2, which the app
 * calls. A plain dialog: title, message, content or list, then the positive button (id 1) and the
 * negative button (id 2).
 */
package me.drakeet.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialDialog {

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mLayout;
    private final TextView mTitle;
    private final TextView mMessage;
    private final LinearLayout mContent;
    private final LinearLayout mButtons;

    public MaterialDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setPadding(32, 32, 32, 16);
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        mMessage = new TextView(context);
        mMessage.setVisibility(View.GONE);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mButtons = new LinearLayout(context);
        mLayout.addView(mTitle);
        mLayout.addView(mMessage);
        mLayout.addView(mContent);
        mLayout.addView(mButtons);
        mDialog.setContentView(mLayout);
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
        return this;
    }

    /** Inflates the layout and fills the list it is or holds (android.R.id.list). */
    public MaterialDialog setListView(int layoutResId, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(layoutResId, mContent, false);
        ListView list = (ListView) (view instanceof ListView ? view : view.findViewById(android.R.id.list));
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        return setContentView(view);
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(1, text, listener);
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(2, text, listener);
    }

    private MaterialDialog setButton(int id, String text, View.OnClickListener listener) {
        Button button = (Button) mButtons.findViewById(id);
        if (button == null) {
            button = new Button(mContext);
            button.setId(id);
            mButtons.addView(button);
        }
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
