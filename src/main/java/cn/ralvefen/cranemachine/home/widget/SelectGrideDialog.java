/*
 * Shows a dialog whose body is a non-scrolling grid of image-and-label cells built from a list of
 * DialogGridData. Callers pass a theme, an item-click listener and the list, and can also pass a
 * cancel listener and a title. The list and listener stay in fields until onCreate runs. onCreate
 * inflates the layout and sizes the window to full width with content height, then initViews
 * attaches an inner adapter and a click handler to the grid. Tapping a cell forwards the grid's
 * click arguments to SelectDialogListener and then dismisses the dialog.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

import java.util.List;

public class SelectGrideDialog extends Dialog implements View.OnClickListener
{
    /**
     * Used twice: onCreate reads the display size through its window manager, and the adapter
     * takes its layout inflater from it.
     */
    private Activity mActivity;
    private List<DialogGridData> mItems;
    private SelectDialogListener mListener;
    private SelectDialogCancelListener mCancelListener;
    private ImageView mIvTitle;
    private String mTitle;
    private int mFirstItemColor;
    private int mOtherItemColor;

    private boolean mUseCustomColor = false;

    /**
     * Of the four constructors, only this one turns off dismissal on outside touches; the other
     * three set it to true.
     */
    public SelectGrideDialog(Activity activity, int theme, SelectDialogListener listener, SelectDialogCancelListener cancelListener, List<DialogGridData> items
    )
    {
        super(activity, theme);
        this.mActivity = activity;
        this.mListener = listener;
        this.mCancelListener=cancelListener;
        this.mItems = items;
        setCanceledOnTouchOutside(false);
    }

    public SelectGrideDialog(Activity activity, int theme, SelectDialogListener listener, SelectDialogCancelListener cancelListener, List<DialogGridData> items, String title
    )
    {
        super(activity, theme);
        this.mActivity = activity;
        this.mListener = listener;
        this.mCancelListener=cancelListener;
        this.mItems = items;
        this.mTitle = title;
        setCanceledOnTouchOutside(true);
    }

    /**
     * None of the constructors null-checks the listener, and the grid's click handler calls it
     * directly, so a null listener throws NullPointerException on the first cell tap.
     */
    public SelectGrideDialog(Activity activity, int theme, SelectDialogListener listener, List<DialogGridData> items
    )
    {
        super(activity, theme);
        this.mActivity = activity;
        this.mListener = listener;
        this.mItems = items;
        setCanceledOnTouchOutside(true);
    }

    public SelectGrideDialog(Activity activity, int theme, SelectDialogListener listener, List<DialogGridData> items, String title
    )
    {
        super(activity, theme);
        this.mActivity = activity;
        this.mListener = listener;
        this.mItems = items;
        this.mTitle = title;
        setCanceledOnTouchOutside(true);
    }


    /**
     * The content view must be set before initViews runs, because its findViewById only searches
     * the inflated content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_select_share, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();

        // The window's attributes are edited before the dialog is shown: horizontal offset zero,
        // vertical offset equal to the display height in pixels (1920 on a 1080x1920 screen), full
        // width and content-sized height.
        wl.x = 0;
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Hands the edited attributes back to the dialog so the new size and offsets take effect.
        onWindowAttributesChanged(wl);

        initViews();
    }

    /**
     * Depends on setContentView having run; it binds the adapter and installs the item click
     * handler.
     */
    private void initViews()
    {
        // mItems is handed over by reference and must be non-null, since getCount calls size() on
        // it.
        DialogAdapter dialogAdapter = new DialogAdapter(mItems);
        NoScrollGridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(dialogAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback. It receives the grid's own parent, cell view, position and id, and the
                // id equals the position because of getItemId.
                mListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
    }

    /**
     * Dismisses for any view click routed here; the view is not inspected.
     */
    @Override
    public void onClick(View v)
    {
        dismiss();
    }

    public void setItemColor(int firstItemColor, int otherItemColor)
    {
        mFirstItemColor = firstItemColor;
        mOtherItemColor = otherItemColor;
        mUseCustomColor = true;
    }


    /**
     * Binds one cell per list element, in list order, reading the list the dialog was given
     * without copying it.
     */
    private class DialogAdapter extends BaseAdapter
    {
        private List<DialogGridData> mGridData;
        private LayoutInflater layoutInflater;

        public DialogAdapter(List<DialogGridData> gridData)
        {
            this.mGridData = gridData;
            layoutInflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            return mGridData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mGridData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is simply the position, so position 3 yields id 3.
            return position;
        }
        /**
         * Holder field shared across getView calls; each call reassigns it before use, so it only
         * carries the current cell's views.
         */
        private Viewholder viewholder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled convertView already carries its holder as a tag, so the findViewById
            // lookups happen only when a new cell is inflated.
            if(convertView == null) {
               viewholder = new Viewholder();

                // Inflated with a null parent, so layout_ attributes on the item layout's root are
                // not applied and the grid supplies its own cell params.
                convertView = layoutInflater.inflate(R.layout.view_dialog_item_one, null);
                viewholder.imageView = convertView.findViewById(R.id.imageView);
                viewholder.textView = convertView.findViewById(R.id.textView);
                convertView.setTag(viewholder);
            }else{
                viewholder = (Viewholder) convertView.getTag();
            }
            // getImg is used as a drawable resource id and getName as the label text. Both are set
            // on every bind, including recycled cells, so a reused cell never shows stale content.
            viewholder.imageView.setImageResource(mGridData.get(position).getImg());
            viewholder.textView.setText(mGridData.get(position).getName());

            return convertView;
        }
    }
   /**
    * Holds the two child views of one grid cell; it is stored as that cell's tag.
    */
   public static class Viewholder{
        public ImageView imageView;
        public TextView textView;
    }

    /**
     * Receives the grid's item-click arguments unchanged, just before the dialog closes.
     */
    public interface SelectDialogListener
    {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
    /**
     * Type of the extra listener accepted by the first two constructors.
     */
    public interface SelectDialogCancelListener
    {
        void onCancelClick(View view);
    }
}
