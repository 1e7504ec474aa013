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
import com.brarotra.main.ui.about.AboutActivity;
import com.brarotra.main.ui.blog.BlogActivity;
import com.brarotra.main.ui.calendar.CalendarActivity;
import com.brarotra.main.ui.challenge.ChallengeDetailActivity;
import com.brarotra.main.ui.challenge.ChallengeHomeActivity;
import com.brarotra.main.ui.challenge.ChallengeListActivity;
import com.brarotra.main.ui.challenge.ChallengeTutorialActivity;
import com.brarotra.main.ui.challenge.FriendListActivity;
import com.brarotra.main.ui.coins.InviteActivity;
import com.brarotra.main.ui.coins.RewardAdActivity;
import com.brarotra.main.ui.coins.TransactionActivity;
import com.brarotra.main.ui.currentaffairs.CAActivity;
import com.brarotra.main.ui.dailygk.DailyGKActivity;
import com.brarotra.main.ui.exam.ExamsActivity;
import com.brarotra.main.ui.feedback.FeedbackActivity;
import com.brarotra.main.ui.gk.GKHomeActivity;
import com.brarotra.main.ui.job.JobActivity;
import com.brarotra.main.ui.job.JobBoardActivity;
import com.brarotra.main.ui.job.JobFavoriteActivity;
import com.brarotra.main.ui.job.JobHomeActivity;
import com.brarotra.main.ui.oneliner.OneLinerActivity;
import com.brarotra.main.ui.quiz.DashboardActivity;
import com.brarotra.main.ui.quiz.LeaderboardActivity;
import com.brarotra.main.ui.quiz.QuizHomeActivity;
import com.brarotra.main.ui.resource.ResourceActivity;
import com.brarotra.main.ui.resource.ResourceHomeActivity;
import com.brarotra.main.ui.settings.SettingsActivity;
import com.brarotra.main.ui.studymaterial.StudyMaterialActivity;
import com.brarotra.main.ui.textbook.TextbookListActivity;
import com.brarotra.main.ui.truefalsequiz.TrueFalseQuizActivity;
import com.brarotra.main.ui.videos.VideoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the home screen's top banner: one image per TopBanner. A tap follows the banner's
 * action: "activity" opens the screen its destination names (with the banner's documentId), "url"
 * opens the destination in a browser.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<TopBanner> banners;
    private final Map<String, Class> activityRoutes = new HashMap<>();

    public BannerAdapter(Context context, List<TopBanner> banners) {
        this.context = context;
        this.banners = banners;
        initActivityRoutes();
    }

    private void initActivityRoutes() {
        activityRoutes.put("Home", MainActivity.class);
        activityRoutes.put("About", AboutActivity.class);
        activityRoutes.put("Blog", BlogActivity.class);
        activityRoutes.put("Calendar", CalendarActivity.class);
        activityRoutes.put("ChallengeHome", ChallengeHomeActivity.class);
        activityRoutes.put("ChallengeList", ChallengeListActivity.class);
        activityRoutes.put("ChallengeTutorial", ChallengeTutorialActivity.class);
        activityRoutes.put("ChallengeDetail", ChallengeDetailActivity.class);
        activityRoutes.put("FriendList", FriendListActivity.class);
        activityRoutes.put("Invite", InviteActivity.class);
        activityRoutes.put("RewardAd", RewardAdActivity.class);
        activityRoutes.put("Transaction", TransactionActivity.class);
        activityRoutes.put("CurrentAffairs", CAActivity.class);
        activityRoutes.put("MMList", ResourceActivity.class);
        activityRoutes.put("DailyGK", DailyGKActivity.class);
        activityRoutes.put("Exam", ExamsActivity.class);
        activityRoutes.put("Feedback", FeedbackActivity.class);
        activityRoutes.put("GKHome", GKHomeActivity.class);
        activityRoutes.put("JobHome", JobHomeActivity.class);
        activityRoutes.put("JobBoards", JobBoardActivity.class);
        activityRoutes.put("Job", JobActivity.class);
        activityRoutes.put("JobFavorite", JobFavoriteActivity.class);
        activityRoutes.put("OneLiner", OneLinerActivity.class);
        activityRoutes.put("Dashboard", DashboardActivity.class);
        activityRoutes.put("QuizHome", QuizHomeActivity.class);
        activityRoutes.put("Leaderboard", LeaderboardActivity.class);
        activityRoutes.put("Transactions", TransactionActivity.class);
        activityRoutes.put("Resource", ResourceHomeActivity.class);
        activityRoutes.put("Circulars", ResourceActivity.class);
        activityRoutes.put("GujaratMagazine", ResourceActivity.class);
        activityRoutes.put("RozgarQuiz", ResourceActivity.class);
        activityRoutes.put("RozgarSamachar", ResourceActivity.class);
        activityRoutes.put("PreviousPapers", ResourceActivity.class);
        activityRoutes.put("SolvedPapers", ResourceActivity.class);
        activityRoutes.put("Settings", SettingsActivity.class);
        activityRoutes.put("StudyMaterial", StudyMaterialActivity.class);
        activityRoutes.put("Textbook", TextbookListActivity.class);
        activityRoutes.put("TrueFalse", TrueFalseQuizActivity.class);
        activityRoutes.put("Videos", VideoActivity.class);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ImageView image = view.findViewById(R.id.item_banner_image);
        TopBanner banner = banners.get(position);

        if (MainActivity.isContextAlive(context)) {
            Glide.with(context).load(banner.getImage()).into(image);
        }
        view.setOnClickListener(v -> openBanner(banner));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void openBanner(TopBanner banner) {
        String action = banner.getAction();
        String destination = banner.getDestination();
        if (action == null || destination == null) {
            return;
        }
        if (action.equals("activity")) {
            Class target = activityRoutes.get(destination);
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
