/*
 * Builds the profile screen as one list of up to five card kinds, where each ProfileBean's id
 * picks the layout: profile details, credits, saved addresses, settings links and account actions.
 * The profile, credits and address cards each draw one of several states from the bean's progress
 * flag and web-service status. Their retry or refresh taps set the bean back to loading, redraw a
 * card and ask the ProfileFragment to fetch again. Settings and account taps either start
 * activities through the context or hand the request to the fragment.
 */
package quarelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddressBean;
import quarelor.Model.ProfileBean;
import quarelor.common.CommonUtils;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.frag.ProfileFragment;
import quarelor.gd.mymenucustomerelcharo.AboutUsActivity;
import quarelor.gd.mymenucustomerelcharo.HelpActivity;
import quarelor.gd.mymenucustomerelcharo.OrderHistoryActivity;

public class MyProfileAdapter extends RecyclerView.Adapter {
    /**
     * Backing list kept by reference; retry and refresh taps change its beans in place, and its
     * order decides which card appears at each position.
     */
    private ArrayList<ProfileBean> dataSet;
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Fragment that receives the fetch and navigation requests not handled here, such as login,
     * profile reload, reward points and address changes.
     */
    private ProfileFragment manageUserList;


    /**
     * Stores the caller's list without copying it, so changes the caller makes to that list appear
     * once the adapter is notified.
     */
    public MyProfileAdapter(ArrayList<ProfileBean> data, Context context, ProfileFragment manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside 0 to 4, so every bean id in dataSet must be one of
        // these five values.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_my_profile, parent, false);

            viewHolder = new ViewMyProfile(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_cedits, parent, false);

            viewHolder = new ViewCredits(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_address, parent, false);

            viewHolder = new ViewAddress(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_settings, parent, false);
            viewHolder = new ViewSettings(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_more_settings, parent, false);
            viewHolder = new ViewMoreSettings(view);
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int listPosition) {
        // Runs before the content is bound; setAnimation only slides in positions beyond any bound
        // before.
        setAnimation(holder.itemView, listPosition);
        if (holder instanceof ViewMyProfile) {
            // Each status card checks the loading flag first, so a bean in progress shows only the
            // spinner, whatever its status says.
            if (dataSet.get(listPosition).isProgress()) {
                ((ViewMyProfile) holder).progressView15.setVisibility(View.VISIBLE);
                ((ViewMyProfile) holder).layData.setVisibility(View.GONE);
                ((ViewMyProfile) holder).layProgress.setVisibility(View.VISIBLE);
                ((ViewMyProfile) holder).txtRetry.setVisibility(View.GONE);
                ((ViewMyProfile) holder).layLogin.setVisibility(View.GONE);

            } else {
                // Status -1 shows the login prompt in place of the data. Listeners are set again
                // on every bind and replace the earlier ones, so each captures the position being
                // bound now.
                if (dataSet.get(listPosition).getWsStatus() == -1) {
                    ((ViewMyProfile) holder).layLogin.setVisibility(View.VISIBLE);
                    ((ViewMyProfile) holder).layData.setVisibility(View.GONE);
                    ((ViewMyProfile) holder).layProgress.setVisibility(View.GONE);

                    ((ViewMyProfile) holder).txtLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            manageUserList.startLoginActivity();
                        }
                    });
                } else {
                    // Status 2 shows the retry text in the progress area with the spinner hidden;
                    // any other status falls through to the loaded profile data.
                    if (dataSet.get(listPosition).getWsStatus() == 2) {
                        ((ViewMyProfile) holder).layLogin.setVisibility(View.GONE);
                        ((ViewMyProfile) holder).layData.setVisibility(View.GONE);
                        ((ViewMyProfile) holder).layProgress.setVisibility(View.VISIBLE);
                        ((ViewMyProfile) holder).progressView15.setVisibility(View.GONE);
                        ((ViewMyProfile) holder).txtRetry.setVisibility(View.VISIBLE);

                        ((ViewMyProfile) holder).txtRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Setting the bean back to loading before notifying makes the
                                // rebind show the spinner while hitUserProfile runs; the redraw is
                                // issued for position 0 rather than listPosition.
                                dataSet.get(listPosition).setProgress(true);
                                dataSet.get(listPosition).setWsStatus(0);
                                notifyItemChanged(0);
                                manageUserList.hitUserProfile();
                            }
                        });
                    } else {
                        ((ViewMyProfile) holder).layLogin.setVisibility(View.GONE);
                        ((ViewMyProfile) holder).layData.setVisibility(View.VISIBLE);
                        ((ViewMyProfile) holder).layProgress.setVisibility(View.GONE);

                        ((ViewMyProfile) holder).txtUserName.setText(dataSet.get(listPosition).getUserName());
                        ((ViewMyProfile) holder).txtMobile.setText(dataSet.get(listPosition).getMobileNumber());
                        ((ViewMyProfile) holder).txtEmail.setText(dataSet.get(listPosition).getEmail());

                        ((ViewMyProfile) holder).txtEditProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The edit label and the whole card both lead to profile editing
                                // in the fragment.
                                manageUserList.startUpdateProfile();
                            }
                        });
                        ((ViewMyProfile) holder).card_viewProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                manageUserList.startUpdateProfile();
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof ViewCredits) {
            if (dataSet.get(listPosition).isProgress()) {
                ((ViewCredits) holder).layData.setVisibility(View.GONE);
                ((ViewCredits) holder).layProgress.setVisibility(View.VISIBLE);
                ((ViewCredits) holder).txtRetry.setVisibility(View.GONE);
                ((ViewCredits) holder).layLogin.setVisibility(View.GONE);
                ((ViewCredits) holder).progressView15.setVisibility(View.VISIBLE);
            } else {
                // Same login rule as the profile card: status -1 hides the data and progress areas
                // and shows the login prompt.
                if (dataSet.get(listPosition).getWsStatus() == -1) {
                    ((ViewCredits) holder).layData.setVisibility(View.GONE);
                    ((ViewCredits) holder).layProgress.setVisibility(View.GONE);
                    ((ViewCredits) holder).layLogin.setVisibility(View.VISIBLE);

                    ((ViewCredits) holder).txtLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            manageUserList.startLoginActivity();
                        }
                    });
                } else {
                    // Status 2 shows retry. Any other status shows the amount as the currency text
                    // followed directly by the credits, e.g. "$" and 12 give "$12".
                    if (dataSet.get(listPosition).getWsStatus() == 2) {
                        ((ViewCredits) holder).layLogin.setVisibility(View.GONE);
                        ((ViewCredits) holder).layData.setVisibility(View.GONE);
                        ((ViewCredits) holder).layProgress.setVisibility(View.VISIBLE);
                        ((ViewCredits) holder).progressView15.setVisibility(View.GONE);
                        ((ViewCredits) holder).txtRetry.setVisibility(View.VISIBLE);

                        ((ViewCredits) holder).txtRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dataSet.get(listPosition).setProgress(true);
                                // Sets status 1 and redraws position 1 before asking the fragment
                                // to reload reward points, passing false.
                                dataSet.get(listPosition).setWsStatus(1);
                                notifyItemChanged(1);
                                manageUserList.hitUserRewardPoint(false);
                            }
                        });
                    } else {
                        ((ViewCredits) holder).layData.setVisibility(View.VISIBLE);
                        ((ViewCredits) holder).layProgress.setVisibility(View.GONE);
                        ((ViewCredits) holder).layLogin.setVisibility(View.GONE);

                        ((ViewCredits) holder).txtCreditAmount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getCredits());

                        ((ViewCredits) holder).imgRefCredit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The refresh icon follows the same loading steps as retry but
                                // passes true to hitUserRewardPoint.
                                dataSet.get(listPosition).setProgress(true);
                                dataSet.get(listPosition).setWsStatus(1);
                                notifyItemChanged(1);
                                manageUserList.hitUserRewardPoint(true);
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof ViewAddress) {
              // The address card has no login area, so status -1 reaches the loaded branch like
              // any status other than 2.
              if (dataSet.get(listPosition).isProgress()) {
                  ((ViewAddress)holder).progressView15.setVisibility(View.VISIBLE);
                  ((ViewAddress)holder).layProgress.setVisibility(View.VISIBLE);
                  ((ViewAddress)holder).txtRetry.setVisibility(View.GONE);
                  ((ViewAddress)holder).my_recycler_view.setVisibility(View.GONE);
            }else {
                  if (dataSet.get(listPosition).getWsStatus() == 2) {
                      ((ViewAddress)holder).layProgress.setVisibility(View.VISIBLE);
                      ((ViewAddress)holder).progressView15.setVisibility(View.GONE);
                      ((ViewAddress)holder).txtRetry.setVisibility(View.VISIBLE);

                      ((ViewAddress)holder).txtRetry.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // Unlike the other two cards, this retry redraws its own
                              // listPosition before asking the fragment for addresses.
                              dataSet.get(listPosition).setProgress(true);
                              dataSet.get(listPosition).setWsStatus(1);
                              notifyItemChanged(listPosition);
                              manageUserList.hitGetAddress();
                          }
                      });
                  }else{
                      ((ViewAddress)holder).layProgress.setVisibility(View.GONE);
                      ((ViewAddress)holder).my_recycler_view.setVisibility(View.VISIBLE);
                      ((ViewAddress)holder).layAddNewAddress.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              manageUserList.addNewAddress();
                          }
                      });
                      // A new layout manager and a new AddressAdapter are installed on every bind,
                      // so the nested list reflects the bean's current address list, which must
                      // not be null.
                      setRecyclerView(((ViewAddress) holder).my_recycler_view);
                      setAdapter(((ViewAddress) holder).my_recycler_view, dataSet.get(listPosition).getAddressBeanArrayList());

                      // Hides the add-address row once three or more addresses exist: with 3
                      // addresses it is hidden, with 2 it shows.
                      if(dataSet.get(listPosition).getAddressBeanArrayList().size() >= 3 ) {
                          ((ViewAddress) holder).layAddNewAddress.setVisibility(View.GONE);
                      }else {
                          ((ViewAddress) holder).layAddNewAddress.setVisibility(View.VISIBLE);
                      }
                  }
            }
        } else if (holder instanceof ViewSettings) {
            ((ViewSettings) holder).txtAboutUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Settings links start activities from the adapter's context without going
                    // through the fragment.
                    Intent it = new Intent(context, AboutUsActivity.class);
                    context.startActivity(it);
                }
            });

            ((ViewSettings) holder).txtHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, HelpActivity.class);
                    context.startActivity(it);
                }
            });

            ((ViewSettings) holder).txtRateOnPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.launchMarket(context);
                }
            });

            ((ViewSettings) holder).txtSendBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Composing the feedback mail is left to the fragment.
                    manageUserList.composeEmail();
                }
            });

            ((ViewSettings) holder).txtShareApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.shareAppLink(context);
                }
            });

            ((ViewSettings) holder).txtLikeUsOnFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Opens the bean's Facebook link with whatever app handles a view intent.
                        // Any exception, such as no app able to open it, is caught and only
                        // logged, so the tap does nothing visible.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataSet.get(listPosition).getFacebookURL()));
                        context.startActivity(browserIntent);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if(holder instanceof ViewMoreSettings) {
            ((ViewMoreSettings) holder).txtChangePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Account actions other than order history go through the fragment.
                    manageUserList.changePassword();
                }
            });
            ((ViewMoreSettings) holder).txtHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, OrderHistoryActivity.class);
                    context.startActivity(it);
                }
            });
            ((ViewMoreSettings) holder).txtLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    manageUserList.logout();
                }
            });

        }
    }


    private void setAnimation(View viewToAnimate, int position) {
        // Slides a card in from the left only when its position passes the furthest one bound so
        // far. lastPosition is never reset, so scrolling back or rebinding after notifyItemChanged
        // does not replay the animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's id serves as the view type, which ties each bean to one of the layouts chosen
        // in onCreateViewHolder.
        return dataSet.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Holds the profile card's views, looked up once so that each rebind only changes visibility,
     * text and listeners.
     */
    public static class ViewMyProfile extends RecyclerView.ViewHolder {
        TextView txtUserName, txtEditProfile, txtMobile, txtEmail,txtRetry,txtLogin;
        CardView card_viewProfile;
        GeometricProgressView progressView15;
        LinearLayout layProgress,layData,layLogin;

        public ViewMyProfile(View itemView) {
            super(itemView);
            this.txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            this.txtEditProfile = (TextView) itemView.findViewById(R.id.txtEditProfile);
            this.txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            this.txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
            this.card_viewProfile = (CardView) itemView.findViewById(R.id.card_viewProfile);

            this.txtRetry = (TextView) itemView.findViewById(R.id.txtRetry);
            this.progressView15 = (GeometricProgressView) itemView.findViewById(R.id.progressView15);
            this.layProgress = (LinearLayout) itemView.findViewById(R.id.layProgress);
            this.layData = (LinearLayout) itemView.findViewById(R.id.layData);
            this.txtLogin = (TextView) itemView.findViewById(R.id.txtLogin);
            this.layLogin = (LinearLayout) itemView.findViewById(R.id.layLogin);
        }

    }

    /**
     * Credits card views; it uses the same progress, retry and login view ids as the profile card,
     * so both cards switch between the same three areas.
     */
    public static class ViewCredits extends RecyclerView.ViewHolder {
        TextView txtCreditAmount,txtRetry,txtLogin;
        ImageView imgRefCredit;
        GeometricProgressView progressView15;
        LinearLayout layProgress,layData,layLogin;

        public ViewCredits(View itemView) {
            super(itemView);
            this.txtCreditAmount = (TextView) itemView.findViewById(R.id.txtCreditAmount);
            this.imgRefCredit = (ImageView) itemView.findViewById(R.id.imgRefCredit);
            this.txtRetry = (TextView) itemView.findViewById(R.id.txtRetry);
            this.progressView15 = (GeometricProgressView) itemView.findViewById(R.id.progressView15);
            this.layProgress = (LinearLayout) itemView.findViewById(R.id.layProgress);
            this.layData = (LinearLayout) itemView.findViewById(R.id.layData);
            this.txtLogin = (TextView) itemView.findViewById(R.id.txtLogin);
            this.layLogin = (LinearLayout) itemView.findViewById(R.id.layLogin);
        }

    }


    /**
     * Address card views: a nested RecyclerView for the list, the progress area and the
     * add-address row, with no login area.
     */
    public static class ViewAddress extends RecyclerView.ViewHolder {
        LinearLayout layProgress,layAddNewAddress;
        RecyclerView my_recycler_view;
        GeometricProgressView progressView15;
        TextView txtRetry;

        public ViewAddress(View itemView) {
            super(itemView);
            this.my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);
            this.layProgress = (LinearLayout) itemView.findViewById(R.id.layProgress);
            this.layAddNewAddress = (LinearLayout) itemView.findViewById(R.id.layAddNewAddress);
            this.progressView15 = (GeometricProgressView) itemView.findViewById(R.id.progressView15);
            this.txtRetry = (TextView) itemView.findViewById(R.id.txtRetry);
        }

    }

    /**
     * Links on the settings card; their click actions are set in onBindViewHolder.
     */
    public static class ViewSettings extends RecyclerView.ViewHolder {
        TextView txtAboutUs, txtRateOnPlayStore, txtShareApp,txtSendBack,txtHelp,txtLikeUsOnFacebook;

        public ViewSettings(View itemView) {
            super(itemView);
            this.txtAboutUs = (TextView) itemView.findViewById(R.id.txtAboutUs);
            this.txtRateOnPlayStore = (TextView) itemView.findViewById(R.id.txtRateOnPlayStore);
            this.txtShareApp = (TextView) itemView.findViewById(R.id.txtShareApp);
            this.txtSendBack = (TextView) itemView.findViewById(R.id.txtSendBack);
            this.txtHelp = (TextView) itemView.findViewById(R.id.txtHelp);
            this.txtLikeUsOnFacebook = (TextView) itemView.findViewById(R.id.txtLikeUsOnFacebook);
        }

    }

    /**
     * Views of the account card: logout, change password and order history.
     */
    public static class ViewMoreSettings extends RecyclerView.ViewHolder {
        TextView txtLogout,txtChangePass,txtHistory;
        public ViewMoreSettings(View itemView) {
            super(itemView);
            this.txtLogout = (TextView) itemView.findViewById(R.id.txtLogout);
            this.txtChangePass = (TextView) itemView.findViewById(R.id.txtChangePass);
            this.txtHistory = (TextView) itemView.findViewById(R.id.txtHistory);
        }
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        // Stacks the address rows vertically and animates changes with the default item animator.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setAdapter(RecyclerView recyclerView,ArrayList<AddressBean> addressBeans ) {
        // Passes the fragment on to the nested adapter so that address-row actions reach it.
        recyclerView.setAdapter(new AddressAdapter(addressBeans, context,manageUserList));
    }

}
