/*
 * Binds one resource row in a RecyclerView and handles what happens when the row or its share
 * button is tapped. bind fills the text, the premium badge and the date, then sets up the click
 * handlers. A free item opens WebviewActivity at once. A premium item opens only when its id is in
 * the App bookmarks list, which holds purchased ids; otherwise a purchase dialog spends coins in
 * Firestore, records the id and a debit transaction, and updates the cached list and the badge.
 * loadPurchasedItems fills that cache while it is still null, and shareResource builds a short
 * Firebase Dynamic Link for the share sheet.
 */
package com.brarotra.main.ui.resource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Resource;
import com.brarotra.main.ui.coins.CoinsOptionsDialogFragment;
import com.brarotra.main.ui.webview.WebviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import analytics.AnalyticsLogger;

/**
 * Holds the row's views, looked up once in the constructor; progressBar is shown and hidden by the
 * share, purchase and cache-loading paths alike.
 */
public class ResourceViewHolder extends RecyclerView.ViewHolder {
  private final Context context;
  private final TextView titleView;
  private final TextView descriptionView;
  private final TextView timestampView;
  private final TextView mmLatestIssuesView;
  private final ImageView shareButton;
  /**
   * One Firestore instance serves every read and write under users/{uid} made by this holder.
   */
  private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
  private final ProgressBar progressBar;
  private final LinearLayout premiumLayout;
  private final ImageView premiumImage;
  /**
   * Shows the coin cost as text and is hidden once the item is owned.
   */
  private final TextView coinView;
  /**
   * Application object carrying the signed-in uid, the language, the coin balance and the cached
   * purchased ids; this holder both reads and changes all of them.
   */
  private final App app;

  ResourceViewHolder(View itemView) {
    super(itemView);

    titleView = itemView.findViewById(R.id.resource_item_title);
    descriptionView = itemView.findViewById(R.id.resource_item_description);
    mmLatestIssuesView = itemView.findViewById(R.id.resource_item_mm_latest_issues);
    timestampView = itemView.findViewById(R.id.resource_item_timestamp);
    shareButton = itemView.findViewById(R.id.resource_item_share);
    progressBar = itemView.findViewById(R.id.resource_item_progressBar);
    premiumLayout = itemView.findViewById(R.id.resource_item_premium_layout);
    premiumImage = itemView.findViewById(R.id.resource_item_premium_image);
    coinView = itemView.findViewById(R.id.resource_item_coin);
    context = itemView.getContext();
    // The cast assumes the application class is App; requireNonNull throws NullPointerException if
    // no application context is returned.
    app = (App) Objects.requireNonNull(itemView.getContext().getApplicationContext());
  }

  /**
   * Appends a debit entry to users/{uid}/transactions with the cost as amount and a server-filled
   * timestamp, so the entry does not depend on the device clock. The spinner started by a purchase
   * is hidden whether the add succeeds or fails.
   */
  private void addTransaction(int cost, String title) {
    Map<String, Object> transaction = new HashMap<>();
    transaction.put("timestamp", FieldValue.serverTimestamp());
    transaction.put("transactionType", "debit");
    transaction.put("description", "Item purchased: " + title);
    transaction.put("amount", cost);
    CollectionReference documentReference =
        firestore.collection("users").document(app.getUid()).collection("transactions");
    documentReference
        .add(transaction)
        .addOnSuccessListener(
            result -> {
              progressBar.setVisibility(View.GONE);
            })
        .addOnFailureListener(
            e -> {
              Toast.makeText(
                      ResourceViewHolder.this.context,
                      "Error while adding transaction entry",
                      Toast.LENGTH_SHORT)
                  .show();
              progressBar.setVisibility(View.GONE);
            });
  }

  /**
   * Called again each time the holder is reused for a new position, so every view whose state
   * depends on the resource has to be set here. purchasedItems is null until loadPurchasedItems
   * has filled the App cache.
   */
  public void bind(final Resource resource) {
    final List<String> purchasedItems = app.getBookmarks();

    titleView.setText(resource.getTitle());
    descriptionView.setText(resource.getDescription());

    // getCategory() must not return null, or this comparison throws.
    if (resource.getCategory().equals("monday-musings")) {

      // Positions 0 and 1 show the latest-issue label and position 2 onward hides it; NO_POSITION
      // (-1), returned while a layout is pending, also hides it.
      if (getAdapterPosition() == 0 || getAdapterPosition() == 1) {
        // Visible Latest Issue
        mmLatestIssuesView.setVisibility(View.VISIBLE);
      } else {
        // Invisible Latest issue
        mmLatestIssuesView.setVisibility(View.GONE);
      }
    }

    final boolean isPremium = resource.isPremium();
    if (isPremium) {
      if (purchasedItems != null) {
        // Owned items get the check icon and no coin count; unowned ones get the coin icon with
        // the cost visible.
        if (purchasedItems.contains(resource.getId())) {
          premiumImage.setImageDrawable(
              ContextCompat.getDrawable(
                  context.getApplicationContext(),
                  R.drawable.ic_check_white));
          coinView.setVisibility(View.GONE);
        } else {
          premiumImage.setImageDrawable(
              ContextCompat.getDrawable(
                  context.getApplicationContext(),
                  R.drawable.ic_coin_premium));
          coinView.setVisibility(View.VISIBLE);
        }
      } else {
        // With no cache yet, this call only starts the fetch, and the icon keeps whatever it last
        // showed; later binds and taps use the fetched list.
        loadPurchasedItems();
      }
      premiumLayout.setVisibility(View.VISIBLE);
      // Appending "" turns the numeric cost into text, so a cost of 50 shows "50"; passing the
      // number alone to setText would treat it as a string resource id.
      coinView.setText(resource.getCost() + "");
    } else {
      premiumLayout.setVisibility(View.GONE);
    }

    // The text form of the timestamp must follow this layout, which is the one
    // java.util.Date#toString produces; the zone name in the text decides the zone of the parsed
    // instant.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy",
        Locale.US);
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
    // The parsed instant is shown as day/month/year in the device's default locale and time zone.
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    try {
      String date = formatter.format(simpleDateFormat.parse(resource.getTimestamp() + ""));
      timestampView.setText(date);
    } catch (ParseException e) {
      // On a parse failure the exception message is shown in place of the date.
      timestampView.setText(e.getMessage());
    }

    shareButton.setOnClickListener(
        v -> {
          // Hiding the share button while the link is built stops a second tap from starting
          // another build; shareResource shows it again.
          progressBar.setVisibility(View.VISIBLE);
          shareButton.setVisibility(View.GONE);
          shareResource(resource.getTitle(), resource.getId(), v.getContext());
        });

    itemView.setOnClickListener(
        v -> {
          // isPremium is fixed at bind time, but ownership is read from App again on every tap, so
          // a purchase made since the bind counts.
          if (isPremium) {
            if (app.getBookmarks() != null) {
              if (app.getBookmarks().contains(resource.getId())) {
                // The intent carries no extras; the resource id, title and URL travel only through
                // the App setters below, set together with the fixed values "resources" and
                // "Downloads".
                Intent webViewIntent = new Intent(v.getContext(), WebviewActivity.class);
                app.setFirstName("resources");
                app.setNickname("Downloads");
                app.setLastName(resource.getId());
                app.setAvatar(resource.getTitle());
                app.setPhone(resource.getUrl());
                v.getContext().startActivity(webViewIntent);

                AnalyticsLogger.logResourceOpen(
                    context, resource.getTitle(), resource.getCategory());
              } else {
                // The dialog cannot be cancelled, so only Yes or No closes it.
                AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(v.getContext(), R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder
                    .setTitle("Premium Content")
                    .setMessage(
                        "This content is premium! You can buy this content with "
                            + resource.getCost()
                            + " Coins. Do you want to buy it?")
                    .setCancelable(false)
                    .setPositiveButton(
                        "Yes",
                        (dialog, which) -> {
                          long totalCoins = app.getCoins();

                          // For example, with 30 coins and a cost of 50, requiredCoins is 20 and
                          // the coin-options dialog opens instead of a purchase.
                          if (totalCoins < resource.getCost()) {
                            long requiredCoins = resource.getCost() - totalCoins;
                            Bundle args = new Bundle();
                            args.putLong("requiredCoins", requiredCoins);

                            // The shortfall is passed under the key requiredCoins. The fragment is
                            // shown on the activity's fragment manager, so the row's context must
                            // be a FragmentActivity or the cast throws ClassCastException.
                            CoinsOptionsDialogFragment dialogFragment = new CoinsOptionsDialogFragment();
                            dialogFragment.setArguments(args);
                            dialogFragment.show(
                                ((FragmentActivity) v.getContext())
                                    .getSupportFragmentManager(),
                                "EarnCoinFragment");
                          } else {
                            // Update User's TotalScore
                            progressBar.setVisibility(View.VISIBLE);
                            CollectionReference usersRef =
                                firestore.collection("users");
                            DocumentReference selectedUserRef = usersRef.document(app.getUid());
                            // The score lives in users/{uid}/userData/{language}, so the deduction
                            // lands on the document for the currently selected language.
                            DocumentReference languageUserRef =
                                selectedUserRef.collection("userData").document(app.getLanguage());
                            Map<String, Object> newData = new HashMap<>();
                            // FieldValue.increment applies the change on the server atomically; a
                            // cost of 50 adds -50 to totalScore and +50 to item_purchased.
                            newData.put("totalScore", FieldValue.increment(-resource.getCost()));
                            newData.put("item_purchased", FieldValue.increment(resource.getCost()));

                            languageUserRef
                                .update(newData)
                                .addOnCompleteListener(
                                    setTask -> {
                                      // This document's itemIds array is the same list that
                                      // loadPurchasedItems reads into the App cache.
                                      DocumentReference ref =
                                          firestore
                                              .collection("users")
                                              .document(app.getUid())
                                              .collection("userData")
                                              .document("purchasedItems");

                                      // The local balance drops by the same cost, so the next
                                      // check at the Yes button sees it without a reload.
                                      app.setCoins(app.getCoins() - resource.getCost());
                                      Log.d(
                                          "ResourceViewHolder",
                                          "MyTotalCoins: " + app.getCoins());

                                      // arrayUnion adds the id only when it is not already
                                      // present, so a repeated purchase leaves a single entry.
                                      ref.update("itemIds", FieldValue.arrayUnion(resource.getId()))
                                          .addOnCompleteListener(
                                              task -> {
                                                // The debit entry, the cached id and the badge
                                                // change all run only after the array update
                                                // finishes; adding the id to the App list makes
                                                // later taps open the item directly.
                                                addTransaction(resource.getCost(),resource.getTitle());

                                                app.getBookmarks().add(resource.getId());

                                                AnalyticsLogger.logItemPurchase(
                                                    context,
                                                    resource.getId(),
                                                    resource.getTitle(),
                                                    resource.getCost());

                                                premiumImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_white));
                                                coinView.setVisibility(View.GONE);

                                                Toast.makeText(
                                                        v.getContext(),
                                                        "Item added to your list.",
                                                        Toast.LENGTH_SHORT)
                                                    .show();
                                              })
                                          .addOnFailureListener(
                                              e -> {
                                                // This toast is the only feedback when the itemIds
                                                // update fails; the coin deduction made before it is
                                                // not reversed here.
                                                Toast.makeText(
                                                        v.getContext(),
                                                        "Error while buying content. Please retry.",
                                                        Toast.LENGTH_SHORT)
                                                    .show();
                                              });
                                    });
                          }
                        })
                    .setNegativeButton(
                        "No",
                        (dialog, id) -> {
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
              }
            }
          } else {
            // Free resources take the same path as owned premium ones, passing their values
            // through the App setters and then logging the open.
            Intent webViewIntent = new Intent(v.getContext(), WebviewActivity.class);
            app.setFirstName("resources");
            app.setNickname("Downloads");
            app.setLastName(resource.getId());
            app.setAvatar(resource.getTitle());
            app.setPhone(resource.getUrl());
            v.getContext().startActivity(webViewIntent);

            AnalyticsLogger.logResourceOpen(
                context, resource.getTitle(), resource.getCategory());
          }
        });
  }

  /**
   * Builds a short dynamic link whose deep link carries the resource id as its query and whose
   * social preview uses the resource title, then opens a share chooser with a text message. When
   * the build fails, the chooser gets a fallback message with the general app link instead. Both
   * the success and failure branches show the share button again and hide the spinner.
   */
  public void shareResource(String title, String id, Context context) {
    FirebaseDynamicLinks.getInstance().createDynamicLink()
        .setLink(Uri.parse("http://www.learnhub.example/resources?" + id))
        .setDomainUriPrefix("https://links.learnhub.example")
        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.brarotra.main").build())
        .setGoogleAnalyticsParameters(
            new DynamicLink.GoogleAnalyticsParameters.Builder()
                .setSource("resource_share")
                .setMedium("resource_detail_page")
                .setCampaign("app_share")
                .build())
        .setSocialMetaTagParameters(
            new DynamicLink.SocialMetaTagParameters.Builder()
                .setImageUrl(
                    Uri.parse(
                        "https://images.learnhub.example/logo_250X250.png"))
                .setTitle(title)
                .setDescription("View this file in LearnHub Learning App.")
                .build())
        .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
        .addOnCompleteListener(
            task -> {
              if (task.isSuccessful()) {
                // getResult is read only after isSuccessful, because on a failed task it would
                // throw.
                Uri link = task.getResult().getShortLink();
                if (link != null) {
                  Intent sendIntent = new Intent();
                  sendIntent.setAction(Intent.ACTION_SEND);
                  sendIntent.setType("text/plain");
                  String message =
                      title
                          + "\n\nClick below link to view this file or download app from Google Play Store.\n\n "
                          + link.toString();
                  Log.d("ResourceViewHolder", "handleDynamicLink: " + link.toString());
                  sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                  sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                  // The context passed in is the tapped view's context, and the chooser is started
                  // from it.
                  context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                  shareButton.setVisibility(View.VISIBLE);
                  progressBar.setVisibility(View.GONE);
                }
              } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String message =
                    title
                        + "\n\nDownload LearnHub Learning app from Google Play Store"
                        + ".\n\n"
                        + "https://links.learnhub.example/app";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                shareButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
              }
            });
  }

  /**
   * Reads users/{uid}/userData/purchasedItems and stores its itemIds array as the App cache that
   * bind and the click handler read. When the document is missing, it is created with a
   * one-element array holding "init" and the same single-element list is cached, so later calls
   * find both a document and a non-null cache.
   */
  private void loadPurchasedItems() {
    DocumentReference ref =
        firestore.collection("users").document(app.getUid()).collection("userData").document("purchasedItems");

    ref.get()
        .addOnSuccessListener(
            documentSnapshot -> {
              if (documentSnapshot.exists()) {
                Log.d("ResourceViewHolder", "loadPurchasedItemIds: exists");
                // The cast is unchecked; if the itemIds field is absent, get returns null and that
                // null is what reaches setBookmarks.
                @SuppressWarnings("unchecked")
                List<String> itemIds = (List<String>) documentSnapshot.get("itemIds");
                app.setBookmarks(itemIds);
              } else {
                Log.d("ResourceViewHolder", "loadPurchasedItemIds: does not exists");
                // Create Document
                Map<String, Object> map = new HashMap<>();
                // arrayUnion inside set creates the itemIds array on the new document.
                map.put("itemIds", FieldValue.arrayUnion("init"));
                ref.set(map)
                    .addOnSuccessListener(
                        aVoid -> {
                          List<String> itemIds = new ArrayList<>();
                          itemIds.add("init");

                          app.setBookmarks(itemIds);
                          progressBar.setVisibility(View.GONE);
                        });
              }
            });
  }
}
