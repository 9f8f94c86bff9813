/*
 * Builds the dashboard's grid of menu tiles from a list of IconMaster entries and handles taps on
 * them. onCreateViewHolder inflates one grid item, and ViewHolder caches its labels, badges and
 * image. onBindViewHolder numbers the tile and picks a secondary label from a language code in the
 * default preferences. It then matches the entry's name against a fixed set of strings to choose
 * the icon, any badge and what a tap does. Most tiles play a bounce animation and, when it ends,
 * pass a string tag and the bound position to the OnIconClickListener given to the constructor.
 * The rest act on their own: they show a toast, open the database viewer, restart at the login
 * screen, or run the mobile-change confirmation, which uses the database handle and preference
 * file fetched in the constructor.
 */
package org.vellanor.aarti.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.LoginActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.ChangeMobileController;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.IconMaster;
import org.vellanor.aarti.utils.AppNavigator;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

/**
 * Extends the raw RecyclerView.Adapter type, so holders arrive as RecyclerView.ViewHolder and
 * onBindViewHolder must cast them back to the ViewHolder that onCreateViewHolder creates.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Menu entries in display order. The constructor stores the caller's list reference rather
     * than a copy, so later changes to that list reach the grid, but only once the adapter is
     * notified of them.
     */
    ArrayList<IconMaster> icons;
    Context context;
    Utilities utilities;
    WebCalls webCalls;
    Animation anim;
    /**
     * Receives a tag and the bound position for the tiles whose action is handled by the host
     * screen rather than inside this adapter.
     */
    OnIconClickListener onClickListener;
    Dialog pdialog;
    /**
     * Taken from the App object. It is read during binding to decide the Sync Attendance and
     * error-log badges, and written on the mobile-change success path.
     */
    DBAdapter db;
    Typeface face;
    static final String tag = "ImageAdapter";
    private ArrayList<MemberSantsang> memberSantsangs = new ArrayList<>();
    private App app;
    /**
     * Private preference file named by Constants.Prefs. The mobile-change success path removes
     * login and registration keys from it. This is a different store from the default preferences
     * that onBindViewHolder reads the language from.
     */
    SharedPreferences sharedPreferences;

    /**
     * Preconditions: icons must be non-null, since its size is logged at once. The application
     * context must be an App, since it is cast to get the database. Several tap handlers also cast
     * context to an Activity, and Exit casts it to OmsDashboardActivity, so an application or
     * service context would fail when those tiles are tapped.
     */
    public ImageRecyclerAdapter(Context context,
                                ArrayList<IconMaster> icons, OnIconClickListener onClickListener) {
        Log.d(tag, "ImageAdapter: " + icons.size());
        this.context = context;
        this.icons = icons;
        app = (App) context.getApplicationContext();
        db = app.getDb();
        utilities = new Utilities(context);
        webCalls = new WebCalls(context);
        face = Typeface.createFromAsset(context.getAssets(), "fonts/DroidHindi.ttf");
        sharedPreferences = context.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        this.onClickListener = onClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the row gets the right layout params, but with attachToRoot false,
        // because RecyclerView adds the returned view to itself; attaching here as well would add
        // it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.griditem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Holders are reused, so every visible property a branch sets stays on that holder until a
     * later bind changes it. The label and number are reset on every bind, and each branch sets
     * its own icon, badges and click listener. The position captured here is the one each click
     * handler later reports.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final IconMaster master = icons.get(position);
        viewHolder.tv.setText(master.getMenuGroupName());
        // Shows the 1-based position: the entry at index 0 reads "(1)" and index 4 reads "(5)".
        // Visibility is restored here because the Refresh and Exit branches hide this view on
        // whichever holder they bind.
        viewHolder.tv_number.setText("(" + (position + 1) + ")");
        viewHolder.tv_number.setVisibility(View.VISIBLE);

        // The language code is stored in the default preferences under the key "en", not in the
        // Prefs file. A missing key falls back to the empty string, which skips the block below.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = sharedPref.getString("en", "");
        Log.d(tag, "onCreate: Selected language " + lang);
        // A code of "en" sets the secondary label to the entry's MarName and "hi" sets it to
        // HinName. An empty or any other code leaves the text from the holder's previous binding.
        // Refresh and Exit later overwrite this label with string resources.
        if (lang != null && !lang.equalsIgnoreCase("")) {
            if (lang.equalsIgnoreCase("en")) {

                viewHolder.tv_marathi.setText(master.getMarName());
            } else if (lang.equalsIgnoreCase("hi")) {
                viewHolder.tv_marathi.setText(master.getHinName());

            }
        }


        // Names are compared ignoring case, so "online payment" matches too, and only the first
        // matching branch runs. A name matching none of the branches changes no icon, badge or
        // listener, so the holder keeps those from its previous binding.
        if (master.getName().equalsIgnoreCase("Online Payment")) {
            viewHolder.btn.setImageResource(R.mipmap.payment);
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A fresh bounce animation is loaded on every tap, and the action waits for
                    // onAnimationEnd, so the listener fires only after the bounce finishes. The
                    // position passed on is the one captured when the holder was bound, not a
                    // value read again at tap time.
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The tag passed here is the fixed string "Online Payment", not the
                            // entry's name, so a name in a different letter case still reaches the
                            // host as this exact tag.
                            onClickListener.onClick("Online Payment", position);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });
        } else if (master.getName().equalsIgnoreCase("Payment History")) {
            // Same flow as Online Payment: both badges are hidden, and the "Payment History" tag
            // is sent once the bounce ends.
            viewHolder.btn.setImageResource(R.mipmap.payment_history);
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Payment History", position);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });
        }

        else if(master.getName().equalsIgnoreCase("Refresh"))
        {
            viewHolder.btn.setImageResource(R.mipmap.application_25);
            // Replaces the language-based secondary label chosen above with a fixed string
            // resource, so the Refresh tile reads the same whatever the language setting is.
            viewHolder.tv_marathi.setText(context.getString(R.string.str_icon_refresh));
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.tv_number.setVisibility(View.GONE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The host decides what "Refresh" does; the adapter itself reloads
                            // nothing.
                            onClickListener.onClick("Refresh", position);


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });
        }

        else if(master.getName().equalsIgnoreCase("Exit"))
        {
            // "Exit" also hides the item number; a recycled holder shows it again when it is bound.
            viewHolder.btn.setImageResource(R.mipmap.application_26);
            viewHolder.tv_marathi.setText(context.getString(R.string.str_icon_exit));
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.tv_number.setVisibility(View.GONE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Starts the login screen in a fresh task and clears the existing one,
                            // then finishes the dashboard, so Back cannot return to it. The cast
                            // requires the adapter's context to be an OmsDashboardActivity.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((OmsDashboardActivity)context).finish();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });
        }


        else if (master.getName().equalsIgnoreCase("Sync Attendance")) {
            viewHolder.btn.setImageResource(R.mipmap.application_05);
            viewHolder.tv_count2.setVisibility(View.GONE);
            // The badge shows "1" whenever a stored attendance record contains an eventId.
            // Otherwise it is hidden. Tapping this item hands "Sync Attendance" to the listener
            // when the animation ends.
            if (db.getAttendaceData().has("eventId")) {
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                viewHolder.tv_count.setText("1");
            } else {
                viewHolder.tv_count.setVisibility(View.GONE);
            }
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Sync Attendance", position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });
        } else if (master.getName().equalsIgnoreCase("DB")) {
            // The database-viewer tile navigates immediately, with no bounce animation and no
            // listener call, and needs the context to be an Activity.
            viewHolder.btn.setImageResource(R.mipmap.application_20);
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppNavigator.navigateToShowDatabase((Activity) context);
                }
            });
        } else if (master.getName().equalsIgnoreCase("Change Mobile")) {
            // Both badges are hidden. Nothing happens until the bounce ends, and even then nothing
            // changes until the user confirms the dialog.
            viewHolder.btn.setImageResource(R.mipmap.application_20);
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The confirmation dialog is built only after the bounce ends.
                            // Choosing "No" just dismisses it and sends no request.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getString(R.string.STR_INFORMATION))
                                    .setMessage(context.getString(R.string.msg_change_mobile));
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // On "Yes", ChangeMobileController runs with the login id from
                                    // the database and the device id from Utilities.getImeiNo, and
                                    // it reports back through this Handler. The Handler is created
                                    // inside the dialog's click callback on the UI thread, so its
                                    // messages are handled on the main looper, where touching
                                    // views and starting activities is allowed.
                                    new ChangeMobileController(new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            // An arg1 of 1 is treated as success. The local user
                                            // data, samiti master and pending-approval records are
                                            // deleted, and then the login keys are removed from
                                            // Prefs, all before the login screen is started.
                                            if (msg.arg1 == 1) {
                                                db.deleteUserData();
                                                db.deleteSamitiMaster();
                                                db.deletePendingApproval();
                                                // Removes the entry key, registration id, photo URL
                                                // and name. Each apply updates the in-memory
                                                // preferences at once and writes to disk in the
                                                // background, so the login screen started next
                                                // already sees the keys gone.
                                                sharedPreferences.edit().remove("entry_key").apply();
                                                sharedPreferences.edit().remove(Constants.post_registration_Pref_Janganana_ID).apply();
                                                sharedPreferences.edit().remove(Constants.post_registration_Pref_PhotoUrl).apply();
                                                sharedPreferences.edit().remove(Constants.post_registration_Pref_Name).apply();
                                                // Same task-clearing flags as Exit. Here the context
                                                // is cast only to Activity before it is finished.
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                ((Activity) context).finish();
                                            } else {
                                                // Any other arg1 counts as failure. msg.obj is cast
                                                // straight to String, so the controller must supply
                                                // a String or null there; it becomes the error
                                                // dialog's message.
                                                String str_message = (String) msg.obj;
                                                Utilities.showErrorDialog(context, context.getString(R.string.label_error), str_message, false);
                                            }
                                        }
                                    }, context, db, db.getJanagananaIdFromLogin(), Utilities.getImeiNo(context)).execute();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });
        } else if (master.getName().equalsIgnoreCase("Registration")) {
            // Registration and Santsang follow the plain pattern: both badges hidden, a fixed
            // icon, and their own name sent as the tag after the bounce.
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setImageResource(R.mipmap.application_07);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Registration", position);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });

        } else if (master.getName().equalsIgnoreCase("Santsang")) {
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setImageResource(R.mipmap.ic_santsang);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Santsang", position);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });

        } else if (master.getName().equalsIgnoreCase("Attendance")) {
            // The Attendance tile hides both badges and, after the bounce, only shows a short
            // toast; the click listener is never called for it.
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setImageResource(R.mipmap.application_14);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Toast.makeText(context, "Comming soon..", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });

        } else if (master.getName().equalsIgnoreCase("Set Location")) {
            // This tile is named "Set Location" but sends the tag "Change Location", so the host
            // has to match on that tag, not on the entry name.
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_count2.setVisibility(View.GONE);
            viewHolder.btn.setImageResource(R.mipmap.application_05);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Change Location", position);


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });

        } else if (master.getName().equalsIgnoreCase("Sync Data")) {

            // The badge shows the count unless it is the string "null", "0" or "00": "12" shows
            // "12", while "00" hides the badge. TextUtils.equals treats a Java null as different
            // from the string "null". A null count therefore passes all three checks, and the
            // badge becomes visible with empty text.
            if (!TextUtils.equals(master.getNotificationCount(), "null") && !TextUtils.equals(master.getNotificationCount(), "0")
                    && !TextUtils.equals(master.getNotificationCount(), "00")
                    ) {
                viewHolder.tv_count.setText(master.getNotificationCount());
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_count.setVisibility(View.GONE);
            }

            // This branch leaves tv_count2 alone, so that badge keeps whatever visibility the
            // holder had from its previous binding.
            viewHolder.btn.setImageResource(R.mipmap.application_18);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Sync Data", position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });

        } else if (master.getName().trim().equalsIgnoreCase("Send Error to Nanij")) {
            // The name is trimmed before comparing, so leading or trailing spaces in the entry
            // still match. The badge shows "*" rather than a number whenever the stored santsang
            // log count is above zero, and a count of 0 or less hides it.
            int logsCount = db.getSantsangLogsCount();
            if (logsCount > 0) {
                viewHolder.tv_count.setText("*");
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_count.setVisibility(View.GONE);
            }

            // Unlike the other tiles, this one puts the localized name in the main label and hides
            // the secondary label, so the tile shows a single line. With no language set, the main
            // label keeps the group name set at the top.
            if (lang != null && !lang.equalsIgnoreCase("")) {
                if (lang.equalsIgnoreCase("en")) {

                    viewHolder.tv.setText(master.getMarName());
                } else if (lang.equalsIgnoreCase("hi")) {
                    viewHolder.tv.setText(master.getHinName());

                }
            }

            viewHolder.tv_marathi.setVisibility(View.GONE);
            viewHolder.btn.setImageResource(R.mipmap.application_19);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The tag "Upload Logs" differs from the entry name, so the host
                            // matches on this string.
                            onClickListener.onClick("Upload Logs", position);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);
                }
            });

        } else if (master.getName().equalsIgnoreCase("Aarti")) {

            // Same badge rule as Sync Data. For example, a count of "5" shows "5", and "0", "00"
            // or the string "null" hide the badge.
            if (!TextUtils.equals(master.getNotificationCount(), "null") && !TextUtils.equals(master.getNotificationCount(), "0")
                    && !TextUtils.equals(master.getNotificationCount(), "00")
                    ) {
                viewHolder.tv_count.setText(master.getNotificationCount());
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_count.setVisibility(View.GONE);
            }

            viewHolder.btn.setImageResource(R.mipmap.ic_aarati);
            // Written as a lambda, but it behaves like the other tiles: bounce first, then the
            // "Aarti" tag with the position bound at bind time.
            viewHolder.btn.setOnClickListener(v->{

                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onClickListener.onClick("Aarti", position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.btn.startAnimation(anim);

            });
        }


    }

    @Override
    public int getItemCount() {
        // Counts the shared icons list directly, so the grid always has one tile per entry
        // currently in that list.
        return icons.size();
    }


    /**
     * Looks up the six views once per inflated row, so binding never searches the layout again.
     * tv_count is the badge the branches set, while tv_count2 is only ever hidden or left alone.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv, tv_marathi, tv_count, tv_count2, tv_number;
        public ImageView btn;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.grid_item_label);
            btn = (ImageView) itemView.findViewById(R.id.grid_item_image);
            tv_marathi = (TextView) itemView.findViewById(R.id.grid_item_label_marathi);
            tv_count = (TextView) itemView.findViewById(R.id.badge_notification_1);
            tv_count2 = (TextView) itemView.findViewById(R.id.badge_notification2);
            tv_number = (TextView) itemView.findViewById(R.id.grid_item_label_number);
        }
    }

    /**
     * The host implements this to handle tiles whose action is not built into the adapter. The tag
     * is a fixed string chosen per branch: mostly the entry's name, but "Change Location" for Set
     * Location and "Upload Logs" for the error-report tile.
     */
    public interface OnIconClickListener {
        /**
         * position is the adapter index the holder had when it was bound, counted from 0, while
         * the tile itself shows that index plus one.
         */
        void onClick(String tag, int position);
    }
}
