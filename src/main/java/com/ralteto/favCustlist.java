/*
 * Fills list rows with a university name, a second name line and a logo image. Each row builds its
 * logo URL from its logo entry and looks that URL up in the shared image cache. A cached bitmap is
 * shown at once. Otherwise a download task is started and given the row's image view and progress
 * bar.
 */
package com.ralteto;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class favCustlist extends ArrayAdapter<String> {

    private final Context context;
    private final String[] names,logo,clg_names;
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Replaced on each getView call with the URL of the row being drawn.
     */
    String imageUrl="https://images.example/wod_universities/images/OhioStateUniversitylogo.jpg";
    private LayoutInflater layoutInflater;
    /**
     * Holds the last bitmap read from the cache; it is shared by all rows rather than kept per
     * row.
     */
    Bitmap bitmap;
    ImagesCache imagesCache;
    static class ViewHolder {


    }

    /**
     * names, logo and clg_names are read at the same position. logo and clg_names must be at
     * least as long as names, which sets the row count.
     */
    public favCustlist(Context context , String[] names,String[] logo,String clg_names[]) {
        super(context, R.layout.favlist, names);
        this.context = context;
        this.names = names;
        this.logo=logo;
        this.clg_names=clg_names;
        // The cache comes from a single shared instance, so cached logos are visible to every
        // adapter that uses it.
        imagesCache=ImagesCache.getInstance();
    }


    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.i("called","call");

        // Inflates the name_list layout for every row and does not reuse the recycled view.
        View rowView = layoutInflater.inflate(R.layout.name_list, null, true);


        TextView txtTitle = (TextView) rowView.findViewById(R.id.university_name);
        TextView txtclg_names = (TextView) rowView.findViewById(R.id.Itemname);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);

        final ProgressBar progress= (ProgressBar) rowView.findViewById(R.id.progressBar2);

        txtTitle.setText(names[position]);
        txtclg_names.setText(clg_names[position]);

        // For example, a logo entry "abc" gives a URL ending in images/abc.jpg, and that full URL
        // is also the cache key.
        imageUrl ="https://images.example/wod_universities/images/"+logo[position]+".jpg";

        final String key =imageUrl;


        if(imagesCache !=null ){
            bitmap = imagesCache.getImageFromWarehouse(key);
        }

        // A cache hit hides the progress bar; on a miss the bar stays visible while the download
        // task runs.
        if(bitmap!=null)
        {
            imageView.setImageBitmap(bitmap);
            progress.setVisibility(View.GONE);

            Log.i("bitmap", "" + bitmap);

        }
        else {

            if(imageView !=null){
                // The URL is the task's only argument; the task also gets the row's own image view
                // and progress bar.
                new ImageDownloaderTask(imageView,progress).execute(new String[]{imageUrl});
            Log.i("null", " bitmap present");

            }
        }

        return rowView;
    }


}
