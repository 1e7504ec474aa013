/*
 * Binds a home-screen block of thirty-five children, cards, layouts, title and description texts
 * and a search pair, under a LinearLayout root, each read into a final field. bind is the only
 * factory, so the caller must already hold the inflated tree, as MainBinding does when it passes
 * the view found under main_home_buttons. The ids are checked in alphabetical order of their
 * names, which fixes which one is reported when several are absent. searchImage and searchTextView
 * are also exposed by MainBinding as searchButton and searchField, so the same view objects are
 * reachable from both bindings.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.brarotra.main.R;

/**
 * Typed references to the children of a LinearLayout root, looked up once in bind. Every field is
 * final and set only by the constructor, and bind builds an instance only after each lookup has
 * succeeded, so no field is ever null.
 */
public final class MainHomeButtonsBinding {
  /**
   * Stored as its concrete LinearLayout type. No method of this class returns it, so callers reach
   * the root through the View they passed to bind.
   */
  private final LinearLayout rootView;

  /**
   * Looked up by main_2_player_challenge, the first id checked in bind.
   */
  public final LinearLayout playerChallengeLayout;

  public final LinearLayout blogLayout;

  public final TextView caDesc;

  public final TextView caTitle;

  public final LinearLayout calendarLayout;

  public final CardView cardCurrentAffairs;

  public final CardView cardDownloads;

  public final CardView cardExams;

  public final CardView cardForum;

  public final CardView cardJobs;

  public final CardView cardQuiz;

  public final CardView cardStudent;

  public final CardView cardStudyMaterial;

  public final CardView cardTextbooks;

  public final CardView cardVideos;

  public final LinearLayout dailyGkLayout;

  public final TextView downloadDesc;

  public final TextView downloadTitle;

  public final TextView examDesc;

  public final TextView examTitle;

  public final TextView jobDesc;

  public final TextView jobTitle;

  public final LinearLayout mmLayout;

  public final LinearLayout oneLinerLayout;

  public final TextView quizDesc;

  public final TextView quizTitle;

  /**
   * MainBinding exposes this as searchButton, and both fields refer to this one ImageView.
   */
  public final ImageView searchImage;

  /**
   * MainBinding exposes this as searchField. It is typed as EditText, so a view of another class
   * under main_search_text_view makes the lookup throw ClassCastException.
   */
  public final EditText searchTextView;

  public final TextView smDesc;

  public final TextView smTitle;

  public final TextView textbookDesc;

  public final TextView textbookTitle;

  public final LinearLayout videosLayout;

  public final TextView videosDesc;

  public final TextView videosTitle;

  /**
   * Private, so bind is the only way in, and bind has already checked every argument for null. The
   * root is kept as its concrete LinearLayout type.
   */
  private MainHomeButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout playerChallengeLayout, @NonNull LinearLayout blogLayout,
      @NonNull TextView caDesc, @NonNull TextView caTitle, @NonNull LinearLayout calendarLayout,
      @NonNull CardView cardCurrentAffairs, @NonNull CardView cardDownloads,
      @NonNull CardView cardExams, @NonNull CardView cardForum, @NonNull CardView cardJobs,
      @NonNull CardView cardQuiz, @NonNull CardView cardStudent,
      @NonNull CardView cardStudyMaterial, @NonNull CardView cardTextbooks,
      @NonNull CardView cardVideos, @NonNull LinearLayout dailyGkLayout,
      @NonNull TextView downloadDesc, @NonNull TextView downloadTitle, @NonNull TextView examDesc,
      @NonNull TextView examTitle, @NonNull TextView jobDesc, @NonNull TextView jobTitle,
      @NonNull LinearLayout mmLayout, @NonNull LinearLayout oneLinerLayout,
      @NonNull TextView quizDesc, @NonNull TextView quizTitle, @NonNull ImageView searchImage,
      @NonNull EditText searchTextView, @NonNull TextView smDesc, @NonNull TextView smTitle,
      @NonNull TextView textbookDesc, @NonNull TextView textbookTitle,
      @NonNull LinearLayout videosLayout, @NonNull TextView videosDesc,
      @NonNull TextView videosTitle) {
    // The assignments follow the parameter order, which matches the order of the lookups in bind.
    // Many parameters share a type, for example twenty TextViews. Swapping two of them at the call
    // in bind still compiles but wires the wrong views, so the argument list and this list must
    // stay aligned.
    this.rootView = rootView;
    this.playerChallengeLayout = playerChallengeLayout;
    this.blogLayout = blogLayout;
    this.caDesc = caDesc;
    this.caTitle = caTitle;
    this.calendarLayout = calendarLayout;
    this.cardCurrentAffairs = cardCurrentAffairs;
    this.cardDownloads = cardDownloads;
    this.cardExams = cardExams;
    this.cardForum = cardForum;
    this.cardJobs = cardJobs;
    this.cardQuiz = cardQuiz;
    this.cardStudent = cardStudent;
    this.cardStudyMaterial = cardStudyMaterial;
    this.cardTextbooks = cardTextbooks;
    this.cardVideos = cardVideos;
    this.dailyGkLayout = dailyGkLayout;
    this.downloadDesc = downloadDesc;
    this.downloadTitle = downloadTitle;
    this.examDesc = examDesc;
    this.examTitle = examTitle;
    this.jobDesc = jobDesc;
    this.jobTitle = jobTitle;
    this.mmLayout = mmLayout;
    this.oneLinerLayout = oneLinerLayout;
    this.quizDesc = quizDesc;
    this.quizTitle = quizTitle;
    // These two fields are also read by the MainBinding constructor as soon as this binding is
    // handed to it.
    this.searchImage = searchImage;
    this.searchTextView = searchTextView;
    this.smDesc = smDesc;
    this.smTitle = smTitle;
    this.textbookDesc = textbookDesc;
    this.textbookTitle = textbookTitle;
    this.videosLayout = videosLayout;
    this.videosDesc = videosDesc;
    this.videosTitle = videosTitle;
  }

  /**
   * Works on an already inflated tree. rootView must itself be a LinearLayout, or the cast before
   * construction throws ClassCastException. A single absent child stops the whole bind, so a
   * partly filled binding is never returned.
   */
  @NonNull
  public static MainHomeButtonsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Labeled block. A failed lookup breaks out with id still holding the id it just searched, so
    // the code after the block can name the missing view. Only the path where every view is found
    // returns from inside.
    missingId: {
      // The lookup order only decides which id is reported when several are absent. When all are
      // present, the result is the same in any order.
      id = R.id.main_2_player_challenge;
      // The generic findChildViewById result is cast at this assignment. A view of the wrong class
      // therefore throws ClassCastException here instead of breaking to missingId.
      LinearLayout playerChallengeLayout = ViewBindings.findChildViewById(rootView, id);
      // Each check is a plain null test. The method never retries and never substitutes a default
      // view.
      if (playerChallengeLayout == null) {
        break missingId;
      }

      // From here on the ids follow alphabetical order. With main_blog and main_calendar both
      // absent, the message names main_blog.
      id = R.id.main_blog;
      LinearLayout blogLayout = ViewBindings.findChildViewById(rootView, id);
      if (blogLayout == null) {
        break missingId;
      }

      // main_ca_desc sorts ahead of main_ca_title, so the description is checked first. The same
      // desc-before-title order repeats for the download, exam, job, quiz, sm, textbook and videos
      // pairs.
      id = R.id.main_ca_desc;
      TextView caDesc = ViewBindings.findChildViewById(rootView, id);
      if (caDesc == null) {
        break missingId;
      }

      id = R.id.main_ca_title;
      TextView caTitle = ViewBindings.findChildViewById(rootView, id);
      if (caTitle == null) {
        break missingId;
      }

      // main_calendar comes after main_ca_title because '_' sorts before 'l'. It comes before the
      // main_card_ ids because 'l' sorts before 'r'.
      id = R.id.main_calendar;
      LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      // Ten CardView lookups follow in a row, main_card_current_affairs through main_card_videos.
      id = R.id.main_card_current_affairs;
      CardView cardCurrentAffairs = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentAffairs == null) {
        break missingId;
      }

      id = R.id.main_card_downloads;
      CardView cardDownloads = ViewBindings.findChildViewById(rootView, id);
      if (cardDownloads == null) {
        break missingId;
      }

      id = R.id.main_card_exams;
      CardView cardExams = ViewBindings.findChildViewById(rootView, id);
      if (cardExams == null) {
        break missingId;
      }

      id = R.id.main_card_forum;
      CardView cardForum = ViewBindings.findChildViewById(rootView, id);
      if (cardForum == null) {
        break missingId;
      }

      id = R.id.main_card_jobs;
      CardView cardJobs = ViewBindings.findChildViewById(rootView, id);
      if (cardJobs == null) {
        break missingId;
      }

      id = R.id.main_card_quiz;
      CardView cardQuiz = ViewBindings.findChildViewById(rootView, id);
      if (cardQuiz == null) {
        break missingId;
      }

      id = R.id.main_card_student;
      CardView cardStudent = ViewBindings.findChildViewById(rootView, id);
      if (cardStudent == null) {
        break missingId;
      }

      // main_card_student precedes this lookup because, after the shared "stud", 'e' sorts before
      // 'y'.
      id = R.id.main_card_study_material;
      CardView cardStudyMaterial = ViewBindings.findChildViewById(rootView, id);
      if (cardStudyMaterial == null) {
        break missingId;
      }

      id = R.id.main_card_textbooks;
      CardView cardTextbooks = ViewBindings.findChildViewById(rootView, id);
      if (cardTextbooks == null) {
        break missingId;
      }

      id = R.id.main_card_videos;
      CardView cardVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardVideos == null) {
        break missingId;
      }

      // After the cards, main_daily_gk starts the ids beginning with 'd', and main_download_desc
      // and main_download_title follow it.
      id = R.id.main_daily_gk;
      LinearLayout dailyGkLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyGkLayout == null) {
        break missingId;
      }

      id = R.id.main_download_desc;
      TextView downloadDesc = ViewBindings.findChildViewById(rootView, id);
      if (downloadDesc == null) {
        break missingId;
      }

      id = R.id.main_download_title;
      TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitle == null) {
        break missingId;
      }

      id = R.id.main_exam_desc;
      TextView examDesc = ViewBindings.findChildViewById(rootView, id);
      if (examDesc == null) {
        break missingId;
      }

      id = R.id.main_exam_title;
      TextView examTitle = ViewBindings.findChildViewById(rootView, id);
      if (examTitle == null) {
        break missingId;
      }

      // These job text views are ids of this included tree. MainBinding's jobLayout and
      // jobRecyclerView are separate ids that it looks up from the activity root.
      id = R.id.main_job_desc;
      TextView jobDesc = ViewBindings.findChildViewById(rootView, id);
      if (jobDesc == null) {
        break missingId;
      }

      id = R.id.main_job_title;
      TextView jobTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobTitle == null) {
        break missingId;
      }

      // main_mm and main_one_liner are typed by their fields as LinearLayout. If the layout
      // changes either view's class, the field type here must change too, or the assignment throws
      // ClassCastException.
      id = R.id.main_mm;
      LinearLayout mmLayout = ViewBindings.findChildViewById(rootView, id);
      if (mmLayout == null) {
        break missingId;
      }

      id = R.id.main_one_liner;
      LinearLayout oneLinerLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneLinerLayout == null) {
        break missingId;
      }

      id = R.id.main_quiz_desc;
      TextView quizDesc = ViewBindings.findChildViewById(rootView, id);
      if (quizDesc == null) {
        break missingId;
      }

      id = R.id.main_quiz_title;
      TextView quizTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizTitle == null) {
        break missingId;
      }

      // The two search views are found here in the included tree. MainBinding reuses these objects
      // and never looks them up itself.
      id = R.id.main_search_image;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      // A view under this id that is a TextView but not an EditText fails at the assignment's
      // cast, not at the null check below.
      id = R.id.main_search_text_view;
      EditText searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.main_sm_desc;
      TextView smDesc = ViewBindings.findChildViewById(rootView, id);
      if (smDesc == null) {
        break missingId;
      }

      id = R.id.main_sm_title;
      TextView smTitle = ViewBindings.findChildViewById(rootView, id);
      if (smTitle == null) {
        break missingId;
      }

      // cardTextbooks was checked earlier, in the run of cards. A tree that has the card but lacks
      // main_textbook_desc still fails here.
      id = R.id.main_textbook_desc;
      TextView textbookDesc = ViewBindings.findChildViewById(rootView, id);
      if (textbookDesc == null) {
        break missingId;
      }

      id = R.id.main_textbook_title;
      TextView textbookTitle = ViewBindings.findChildViewById(rootView, id);
      if (textbookTitle == null) {
        break missingId;
      }

      // main_videos is checked before main_videos_desc and main_videos_title because the shorter
      // id sorts first.
      id = R.id.main_videos;
      LinearLayout videosLayout = ViewBindings.findChildViewById(rootView, id);
      if (videosLayout == null) {
        break missingId;
      }

      id = R.id.main_videos_desc;
      TextView videosDesc = ViewBindings.findChildViewById(rootView, id);
      if (videosDesc == null) {
        break missingId;
      }

      // This is the last lookup. If only videosTitle is missing, every other lookup has already
      // succeeded and the message names main_videos_title.
      id = R.id.main_videos_title;
      TextView videosTitle = ViewBindings.findChildViewById(rootView, id);
      if (videosTitle == null) {
        break missingId;
      }

      // This is the only cast left unchecked by the lookups. It covers the root view, not a child.
      return new MainHomeButtonsBinding((LinearLayout) rootView, playerChallengeLayout, blogLayout, caDesc,
          caTitle, calendarLayout, cardCurrentAffairs, cardDownloads, cardExams, cardForum,
          cardJobs, cardQuiz, cardStudent, cardStudyMaterial, cardTextbooks, cardVideos,
          dailyGkLayout, downloadDesc, downloadTitle, examDesc, examTitle, jobDesc, jobTitle,
          mmLayout, oneLinerLayout, quizDesc, quizTitle, searchImage, searchTextView, smDesc,
          smTitle, textbookDesc, textbookTitle, videosLayout, videosDesc, videosTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:type/entry" form, e.g. "...:id/main_blog", so the message names the layout entry
    // and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null. Any absent required view fails at bind time, not at first
    // use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
