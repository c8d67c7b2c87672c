/*
 * Lays a flat array of asset picture names out as list rows. Row position p covers names p *
 * columnCount up to p * columnCount + columnCount - 1. getView builds a horizontal LinearLayout of
 * inflated items, each itemSize square. It decodes each picture from the asset folder named by
 * category and turns a tap into performItemClick on the parent list. setColumnCount and
 * setItemSize both refresh the list. While the column count is 0 there are no rows, so getView,
 * which divides by it, is never reached.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the pictures of an asset folder as rows of columnCount square photos. A tapped photo
 * reaches the list's OnItemClickListener with its own index in fileNames.
 */
public class PhotoListAdapter extends BaseAdapter {
    private final Context context;
    private final int itemLayout;
    private final String[] fileNames;
    private final String category;
    private int columnCount = 0;
    private int itemSize;

    public PhotoListAdapter(Context context, int itemLayout, String[] fileNames, String category) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.fileNames = fileNames;
        this.category = category;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        notifyDataSetChanged();
    }

    /** No rows until the column count is known. */
    @Override
    public int getCount() {
        // This is ceiling division: 10 names in 3 columns give (10 + 2) / 3 = 4 rows, and the last
        // row holds one photo.
        return columnCount == 0 ? 0 : (fileNames.length + columnCount - 1) / columnCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A recycled row still holds the photos of the position it showed before, so they are
        // removed before the row is filled again. A new LinearLayout is horizontal by default.
        LinearLayout row = convertView != null ? (LinearLayout) convertView : new LinearLayout(context);
        row.removeAllViews();
        // Each column is a share of the list's width: the photo plus the spacing around it.
        int spacing = parent.getWidth() / columnCount - itemSize;
        for (int column = 0; column < columnCount; column++) {
            // Row 2, column 1 with 3 columns is name 7.
            final int index = position * columnCount + column;
            // Only the last row can run out of names before its columns are filled.
            if (index >= fileNames.length)
                break;
            View item = LayoutInflater.from(context).inflate(itemLayout, row, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            params.setMargins(spacing / 2, spacing / 2, spacing - spacing / 2, spacing - spacing / 2);
            row.addView(item, params);
            // The item layout's root must be a ViewGroup whose first child is the ImageView. An
            // unreadable file only prints a stack trace, and that photo stays empty.
            try (InputStream in = context.getAssets().open(category + "/" + fileNames[index])) {
                ((ImageView) ((ViewGroup) item).getChildAt(0)).setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The list's listener receives the name index as both position and id, not the row
            // position.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AdapterView<?>) parent).performItemClick(v, index, index);
                }
            });
        }
        return row;
    }
}
