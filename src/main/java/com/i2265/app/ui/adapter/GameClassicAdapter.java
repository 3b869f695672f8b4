/*
 * Shows one row per ClassicItemBean, each with a title, a "more" link and a horizontal strip of
 * eight game tiles built once per inflated row. setData replaces the list and refreshes it, and
 * getView rebinds a recycled row's holder, which fills the first tiles with the category's games
 * and hides the rest. Tapping a tile opens DetailActivity for its game. Tapping the more link
 * opens ClassicMoreActivity with the category id, the title and the type given to the constructor.
 */
package com.i2265.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.i2265.app.R;
import com.i2265.app.apps.BitmapLoader;
import com.i2265.app.bean.ClassicItemBean;
import com.i2265.app.bean.GameItemBean;
import com.i2265.app.ui.activity.ClassicMoreActivity;
import com.i2265.app.ui.activity.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GameClassicAdapter extends BaseAdapter {
    private List<ClassicItemBean> mClassices = new ArrayList<ClassicItemBean>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Passed unchanged as the "type" extra when the more screen opens.
     */
    private String mType;

    public GameClassicAdapter(Context context, String type) {
        mType = type;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list keeps the current rows but still triggers a refresh.
     */
    public void setData(List<ClassicItemBean> list) {
        if (list != null) {
            mClassices.clear();
            mClassices.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClassices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_classic, null);
            holder.gamesView = (ViewGroup) convertView.findViewById(R.id.horizontal_container);
            holder.title = (TextView) convertView.findViewById(R.id.item_classic_title);
            holder.indicator = convertView.findViewById(R.id.item_classic_more);
            // gamesView and indicator must be assigned before init(), because init() adds tiles to
            // the container and sets the more listener.
            holder.init();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassicItemBean classicItemBean = mClassices.get(position);
        holder.update(classicItemBean);

        return convertView;
    }

    class ViewHolder {
        TextView title;
        View indicator;
        ViewGroup gamesView;
        ClassicItemBean classicItem;

        class Views {
            TextView name;
            ImageView icon;
            GameItemBean game;
        }

        /**
         * Parallel to gamesView's children: tile i wraps child i, which update() relies on when it
         * pairs them by index.
         */
        List<Views> views = new ArrayList<Views>();

        void init() {
            // Eight tiles are inflated per row, so a category can show at most eight games.
            for (int i = 0; i < 8; i++) {
                View view = mInflater.inflate(R.layout.scroll_item, null);
                final Views tile = new Views();
                tile.name = (TextView) view.findViewById(R.id.classic_item_name);
                tile.icon = (ImageView) view.findViewById(R.id.classic_item_img);
                // The listener reads tile.game at click time, so it follows whatever game was
                // last bound to this tile. An unbound tile does nothing.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (tile.game != null) {
                            Intent intent = new Intent(mContext, DetailActivity.class);
                            intent.putExtra("id", tile.game.getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
                this.views.add(tile);
                gamesView.addView(view);
            }
            // Reads classicItem at click time, so it opens the category last bound to this row.
            indicator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ClassicMoreActivity.class);
                    intent.putExtra("classid", classicItem.getId());
                    intent.putExtra("title", classicItem.getTitle());
                    intent.putExtra("type", mType);
                    mContext.startActivity(intent);
                }
            });
        }

        void update(ClassicItemBean item) {
            classicItem = item;
            // A null item leaves the previous title and tiles in place.
            if (classicItem != null) {
                title.setText(classicItem.getTitle());
                List<GameItemBean> items = classicItem.getItems();
                // Every tile is hidden first, then only as many as there are games are shown. With
                // 5 games, tiles 0–4 are shown and 5–7 stay gone; they keep their old game but
                // take no clicks while gone.
                for (int i = 0; i < gamesView.getChildCount(); i++) {
                    View child = gamesView.getChildAt(i);
                    if (child != null) {
                        child.setVisibility(View.GONE);
                    }
                }
                // Stops at the smaller of the game count and the tile count, so games past the
                // eighth are not shown.
                for (int i = 0; i < items.size() && i < gamesView.getChildCount(); i++) {
                    View child = gamesView.getChildAt(i);
                    if (child != null) {
                        child.setVisibility(View.VISIBLE);
                    }
                    GameItemBean gameItemBean = items.get(i);
                    Views tile = views.get(i);
                    tile.name.setText(gameItemBean.getTitle());

                    tile.game = gameItemBean;
                    // The error drawable also serves as the placeholder while the icon loads.
                    BitmapLoader.with(mContext).load(gameItemBean.getIcon())
                            .loading(R.drawable.load_error).error(R.drawable.load_error)
                            .into(tile.icon);
                }
            }
        }
    }
}
