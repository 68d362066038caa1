/*
 * Binds a list of app_model entries to ListView rows, each showing an icon, a name, a formatted
 * size and a selection toggle. getView reuses rows through a ViewHolder kept as the row's tag. It
 * writes the row position into the tags of the clickable views, and the click handlers read that
 * tag back to find their entry in the shared list. When mode is true, rows also get handlers: an
 * item tap opens one entry's button row and closes the rest, install starts a view intent for the
 * entry's file, and uninstall deletes that file. Each flag change is followed by
 * notifyDataSetChanged, so getView redraws the rows from the list state.
 */
package app.phone.speedboosterpro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.phone.speedboosterpro.util.Utility;

import java.io.File;
import java.util.List;

public class AppManagerAdapter extends BaseAdapter {
    /**
     * The list that getView reads by position and that the click handlers change in place, through
     * setLayout, setSelected and remove.
     */
    private List<app_model> array_list;
    private Context mContext;
    private int resId;
    /**
     * When true, getView attaches the install, uninstall and item-tap handlers and shows the
     * installed label.
     */
    private boolean mode;
    private ListView lv;


    public AppManagerAdapter(Context context, int resource, List<app_model> objects, boolean mode, ListView list) {
        this.mContext = context;
        this.resId = resource;
        this.array_list = objects;
        this.mode = mode;
        this.lv = list;


    }

    /**
     * Replaces the list reference rather than copying it. The uninstall handler passes back the
     * same list, so there the call only triggers a redraw.
     */
    public void refreshAdapter(List<app_model> Array_list) {
        this.array_list = Array_list;
        AppManagerAdapter.this.notifyDataSetChanged();

    }

    /**
     * A visible position returns the live child; any other position gets a new row from the
     * adapter with no view to reuse. Example: with first visible 5 and 4 children, last is 8, so
     * pos 7 gives child index 2 and pos 9 builds a new view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


    public long getItemId(int position) {
        return 0;
    }


    /**
     * The row count follows the list size directly, so a null list would throw here.
     */
    public int getCount() {
        return array_list.size();
    }


    public Object getItem(int position) {
        return null;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final int pos = position;
        final ViewHolder holder;

        // Child lookups, fonts and text sizes happen only when a row is first inflated; recycled
        // rows skip all of this.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_manager_child_list, null);
            holder = new ViewHolder();
            holder.image_view = (ImageView) convertView.findViewById(R.id.child_image);
            holder.app_name = (TextView) convertView.findViewById(R.id.child_text);
            holder.app_desc = (TextView) convertView.findViewById(R.id.child_sub_text);
            holder.cb = (ToggleButton) convertView.findViewById(R.id.app_toggle);
            holder.install = (Button) convertView.findViewById(R.id.install_button);
            holder.uninstall = (Button) convertView.findViewById(R.id.uninstall_button);
            holder.toggle_layout = (LinearLayout) convertView.findViewById(R.id.cb_layout);
            holder.btn_layout = (LinearLayout) convertView.findViewById(R.id.no_layout);
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.selectable_layout = (LinearLayout) convertView.findViewById(R.id.selectable_layout);
            holder.app_installed = (TextView) convertView.findViewById(R.id.child_text_installed);

            Utility.setTypeface(holder.app_name,mContext);
            Utility.setTypeface(holder.app_desc,mContext);
            Utility.setTypeface(holder.app_installed,mContext);

            // The size scales with the ratio of AppManagerActivity.scrHeight to scrWidth. A ratio
            // of exactly 2 gives 28 for the name and 20 for the other two labels.
            holder.app_name.setTextSize((AppManagerActivity.scrHeight/AppManagerActivity.scrWidth)*14);
            holder.app_desc.setTextSize((AppManagerActivity.scrHeight/AppManagerActivity.scrWidth)*10);
            holder.app_installed.setTextSize((AppManagerActivity.scrHeight/AppManagerActivity.scrWidth)*10);

            // The plain tag holds the holder that the recycle branch reads back. The keyed tags
            // also expose each child view on its own.
            convertView.setTag(holder);
            convertView.setTag(R.id.child_image, holder.image_view);
            convertView.setTag(R.id.child_text, holder.app_name);
            convertView.setTag(R.id.child_sub_text, holder.app_desc);
            convertView.setTag(R.id.app_toggle, holder.cb);
            convertView.setTag(R.id.install_button, holder.install);
            convertView.setTag(R.id.uninstall_button, holder.uninstall);
            convertView.setTag(R.id.cb_layout, holder.toggle_layout);
            convertView.setTag(R.id.no_layout, holder.btn_layout);
            convertView.setTag(R.id.item_layout, holder.item_layout);
            convertView.setTag(R.id.selectable_layout, holder.selectable_layout);
            convertView.setTag(R.id.child_text_installed, holder.app_installed);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions are rewritten on every bind, because a recycled row may now show a different
        // entry. The handlers read these tags instead of capturing the position.
        holder.cb.setTag(position);
        holder.item_layout.setTag(position);
        holder.install.setTag(position);
        holder.uninstall.setTag(position);
        if (!mode) {
            holder.btn_layout.setVisibility(View.GONE);
            holder.app_installed.setVisibility(View.GONE);
        } else {
            holder.btn_layout.setVisibility(View.GONE);
            holder.app_installed.setVisibility(View.VISIBLE);
            // The installed label stays visible only for entries reporting isInstalled.
            if (array_list.get(position).isInstalled()) {
                holder.app_installed.setVisibility(View.VISIBLE);
            } else {
                holder.app_installed.setVisibility(View.GONE);
            }
            // Tapping an item toggles its button row and collapses all others
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both branches clear every entry first, so at most one row is open. Example:
                    // with entry 1 open, tapping entry 3 leaves only 3 open, and tapping 3 again
                    // closes all.
                    int position = (int) v.getTag();
                    if (array_list.get(position).getLayoutVisible()) {
                        for (int i = 0; i < array_list.size(); i++) {
                            array_list.get(i).setLayout(false);
                        }
                        notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < array_list.size(); i++) {
                            array_list.get(i).setLayout(false);
                        }
                        array_list.get(position).setLayout(true);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.selectable_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            holder.toggle_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            holder.install.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String path = array_list.get((int)v.getTag()).getApp_Path();
                    // The entry's path is turned into a file Uri and tagged with the
                    // package-archive MIME type before the activity is started from mContext.
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    mContext.startActivity(promptInstall);
                }
            });
            holder.uninstall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String path = array_list.get((int)v.getTag()).getApp_Path();
                    // The entry leaves the shared list, and the adapter is refreshed, only when
                    // the delete returns true.
                    File file = new File(path);
                    boolean deleted = file.delete();
                    if (deleted) {
                        // remove(Object) drops the first element equal to the tapped entry.
                        array_list.remove(array_list.get((int)v.getTag()));
                        refreshAdapter(array_list);
                    }
                }
            });
        }




        // The handler is set again on every bind, so the captured pos and holder always match the
        // entry this row currently shows. The checked state is copied into the entry, and the
        // redraw then restores it through setChecked below.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                array_list.get(pos).setSelected(holder.cb.isChecked());
                notifyDataSetChanged();
            }
        });

        holder.image_view.setImageDrawable(array_list.get(position).getIcon());
        holder.app_name.setText(array_list.get(position).getApp_name());
        // A memory value of -1 skips the size text. Other values are turned into a readable size
        // string by Formatter.formatFileSize.
        if (array_list.get(position).getApp_mem() != -1) {
            holder.app_desc.setText(Formatter.formatFileSize(mContext, array_list.get(position).getApp_mem()));
        }
        // This runs after the mode branch and decides btn_layout's final visibility. The layout
        // flag shows either the button row or the toggle area, never both.
        if (array_list.get(position).getLayoutVisible()) {
            holder.btn_layout.setVisibility(View.VISIBLE);
            holder.toggle_layout.setVisibility(View.GONE);
        } else {
            holder.btn_layout.setVisibility(View.GONE);
            holder.toggle_layout.setVisibility(View.VISIBLE);
        }

        // setChecked does not fire the click listener above, so restoring the state here causes no
        // extra redraw.
        holder.cb.setChecked(array_list.get(position).isSelected());
        return convertView;
    }

    /**
     * Holds each row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {
        ImageView image_view;
        TextView app_name;
        TextView app_desc;
        ToggleButton cb;
        LinearLayout toggle_layout;
        Button uninstall, install;
        LinearLayout btn_layout, item_layout, selectable_layout;
        TextView app_installed;
    }


}
