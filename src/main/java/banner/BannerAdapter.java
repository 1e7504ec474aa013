/*
 * Supplies ViewPager pages built from the list of TopBanner items. Each page is keyed by its own
 * view, and a tap is handled by openBanner.
 */
package banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.brarotra.main.MainActivity;
import com.brarotra.main.R;
import com.brarotra.main.model.TopBanner;

import java.util.List;

/**
 * Pages of the home screen's top banner: one image per TopBanner. A tap follows the banner's
 * action: "activity" opens the screen that the home screen's route table gives its destination
 * (with the banner's documentId), "url" opens the destination in a browser.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<TopBanner> banners;

    public BannerAdapter(Context context, List<TopBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated unattached and then added below, because a PagerAdapter must add its page to
        // the container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ImageView image = view.findViewById(R.id.item_banner_image);
        TopBanner banner = banners.get(position);

        // When MainActivity.isContextAlive reports false, no image is loaded and the page shows an
        // empty image view.
        if (MainActivity.isContextAlive(context)) {
            Glide.with(context).load(banner.getImage()).into(image);
        }
        // The listener keeps the TopBanner taken at this position.
        view.setOnClickListener(v -> openBanner(banner));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, since that view is the key.
        container.removeView((View) object);
    }

    private void openBanner(TopBanner banner) {
        String action = banner.getAction();
        String destination = banner.getDestination();
        // A banner without an action or destination ignores taps. Any action other than "activity"
        // or "url" is ignored too.
        if (action == null || destination == null) {
            return;
        }
        if (action.equals("activity")) {
            // Assumes the context is a MainActivity, or this cast throws. If getActivityRoute
            // returns null, no screen opens.
            Class target = ((MainActivity) context).getActivityRoute(destination);
            if (target != null) {
                Intent intent = new Intent(context, target);
                intent.putExtra("documentId", banner.getDocumentId());
                context.startActivity(intent);
            }
        } else if (action.equals("url")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destination)));
            } catch (ActivityNotFoundException e) {
                // No app can open the link; the tap does nothing.
            }
        }
    }
}
