/*
 * Shows images from the assets' img folder in one fragment and lets the user pick them from a
 * navigation drawer or by swiping. The fragment hands over the image name list through setList,
 * and currentPos indexes that list, with -1 meaning nothing has been picked yet. Drawer selection
 * and swipes both update currentPos and then call loadImage. The share menu item writes the
 * displayed bitmap to a cache file on external storage and sends it with an ACTION_SEND intent.
 * Startup also configures the rate-this-app prompt.
 */
package fr.elretor.Bper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.kobakei.ratethisapp.RateThisApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, PlaceholderFragment.SwipeCallback {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;


    /**
     * Created in onCreate. loadImage and the share action both use it, so they rely on onCreate
     * having run first.
     */
    private PlaceholderFragment fragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    /** The name of the current image */
    private String currentName = "welcome.png";

    /** The position of the image in the list/menu */
    private int currentPos = -1;
    /**
     * The string array containing all the images names
     */
    private String[] list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadRateThisApp();

        // Fetch the navigation drawer
        mTitle = getTitle();
        // The drawer fragment comes from the layout, while the image fragment is added by the
        // transaction below. setUp is given the drawer layout view.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Put the main image fragment
        fragment = PlaceholderFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                findViewById(R.id.drawer_layout));

    }

    private void loadRateThisApp() {
        // The two numbers are the library's install-day and launch-count criteria, which
        // showRateDialogIfNeeded checks in onStart.
        RateThisApp.Config config = new RateThisApp.Config(3, 5);
        RateThisApp.init(config);
    }

    @Override
    public void onNavigationDrawerItemSelected(int pos) {
        currentPos = pos;
        loadImage();
    }

    private void loadImage() {
        // Needs list to be set through setList and currentPos to be in range. For example,
        // position 2 loads "img/" plus list[2].
        currentName = list[currentPos];
        Drawable drawable = ImageLoader.getDrawableFrom("img/" + currentName, getApplicationContext());
        fragment.setImageDrawable(drawable);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RateThisApp.onStart(this);
        // If the criteria is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open, no menu is inflated, so the share item is not shown.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_send) {
            // Before anything is picked, the image on screen is taken to be the welcome image.
            if(currentPos != -1) {
                currentName = list[currentPos];
            } else {
                currentName = "welcome.png";
            }
            // The extension is the text after the last dot. "a.jpg" gives "jpg", which becomes
            // "jpeg" for both the MIME type and the file name. A name with no dot yields the whole
            // name, which takes the JPEG branch.
            String[] parts = currentName.split("\\.");
            String extension = parts[parts.length - 1];
            if(extension.equals("jpg")) {
                extension = "jpeg";
            }
            // Reuses the bitmap already shown in the fragment's ImageView instead of decoding the
            // asset again. This requires the view to exist and its drawable to be a
            // BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) ((ImageView)fragment.getView().findViewById(R.id.imageToSend)).getDrawable()).getBitmap();

            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/cache/";
            File dir = new File(file_path);
            if(!dir.exists())
                dir.mkdirs();
            // The file name is fixed for each extension, so every share overwrites the previous
            // file of the same type.
            File file = new File(dir, "sobh bekheir." + extension);
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                if(extension.equals("png")) {
                    // PNG is lossless and ignores the quality value. When compression fails, the
                    // item counts as handled but nothing is shared.
                    if(!bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut)) return true;
                } else {
                    if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut)) return true;
                }
                fOut.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/" + extension);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file_path + "sobh bekheir." + extension)));//file path
            startActivity(shareIntent);
        }
        return super.onOptionsItemSelected(item);



    }

    @Override
    public void setList(String[] list) {
        this.list = list;
    }

    @Override
    public void OnSwipe(int dir) {
        // Wraps around the ends of the list. With 5 names, 4 plus 1 gives 5 and becomes 0, and 0
        // minus 1 gives -1 and becomes 4. Starting from -1, a swipe of -1 gives -2, which becomes
        // the last image.
        currentPos += dir;
        if(currentPos < 0) {
            currentPos = list.length - 1;
        } else if(currentPos >= list.length) {
            currentPos = 0;
        }
        loadImage();

    }
}
