/*
 * Shows a list of restaurant "about" rows as five kinds of card, chosen by each row's id: phone,
 * email, address, social links or description. getItemViewType returns the id, onCreateViewHolder
 * inflates the layout and holder for it, and onBindViewHolder fills whichever holder class it
 * receives. Phone taps call back into the AboutFirst passed to the constructor, while email, map
 * and social taps go through CommonUtils. lastPosition is shared across binds, so a card slides in
 * only when its position is higher than any position bound before it.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AboutBeanRestaurant;
import quarelor.common.CommonUtils;
import quarelor.gd.frag.AboutFirst;

/**
 * The adapter keeps the caller's list, not a copy. Changes to that list show up after the usual
 * RecyclerView notify calls.
 */
public class AboutFirstAdapter extends RecyclerView.Adapter {
    private ArrayList<AboutBeanRestaurant> dataSet;
    private Context context;
    /**
     * This is used only to place phone calls from the phone card.
     */
    private AboutFirst manageUserList;
    /**
     * Starts at -1 so that position 0 animates on its first bind.
     */
    private int lastPosition = -1;


    public AboutFirstAdapter(ArrayList<AboutBeanRestaurant> data, Context ctx, AboutFirst manageUserList) {
        this.dataSet = data;
        this.context = ctx;
        this.manageUserList = manageUserList;
    }


    /**
     * Each case pairs a layout with the holder class that onBindViewHolder checks for. Any other
     * view type matches no case and leaves viewHolder null, so every row id must be between 0 and
     * 4.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_call, parent, false);
                viewHolder = new ViewCalling(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_email, parent, false);
                viewHolder = new ViewEmail(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_address, parent, false);
                viewHolder = new ViewAddress(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_like, parent, false);
                viewHolder = new ViewSocial(view);
                break;
             case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_description, parent, false);
                viewHolder = new ViewDesc(view);
                break;



        }
        return viewHolder;
    }

    /**
     * Listeners are set again on every bind, replacing those left on a recycled holder, so a tap
     * always acts on the row now shown. Each listener captures listPosition and reads dataSet when
     * the tap happens.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int listPosition) {

        if (holder instanceof ViewCalling) {
            final ViewCalling viewCalling = (ViewCalling) holder;
            viewCalling.txtMobileOne.setText(dataSet.get(listPosition).getMobileOne());
            viewCalling.txtMobileTwo.setText(dataSet.get(listPosition).getMobileTwo());
            viewCalling.imgCalling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tries the first number, then falls back to the second. A length of 3 or less
                    // counts as no number. For example, a mobileOne of "" and a mobileTwo of
                    // "12345" calls the second, and if both are short nothing happens.
                    if (dataSet.get(listPosition).getMobileOne().length() > 3) {
                        manageUserList.callToCustomer(dataSet.get(listPosition).getMobileOne());
                    } else if (dataSet.get(listPosition).getMobileTwo().length() > 3) {
                        manageUserList.callToCustomer(dataSet.get(listPosition).getMobileTwo());
                    }
                }
            });
            // Tapping a number text calls only that number and does not fall back to the other.
            viewCalling.txtMobileOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataSet.get(listPosition).getMobileOne().length() > 3) {
                        manageUserList.callToCustomer(dataSet.get(listPosition).getMobileOne());
                    }
                }
            });
            viewCalling.txtMobileTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataSet.get(listPosition).getMobileTwo().length() > 3) {
                        manageUserList.callToCustomer(dataSet.get(listPosition).getMobileTwo());
                    }
                }
            });
            setAnimation(holder.itemView, listPosition);

        } else if (holder instanceof ViewEmail) {
            final ViewEmail viewEmail = (ViewEmail) holder;
            viewEmail.txtEmail.setText(dataSet.get(listPosition).getEmail());
            viewEmail.imgEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the icon and the text open the same composer, with the app name as the
                    // subject argument.
                    CommonUtils.composeEmail(dataSet.get(listPosition).getEmail(), context.getString(R.string.app_name), context);
                }
            });

            viewEmail.txtEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.composeEmail(dataSet.get(listPosition).getEmail(), context.getString(R.string.app_name), context);

                }
            });
            setAnimation(holder.itemView, listPosition);

        } else if (holder instanceof ViewAddress) {
            final ViewAddress viewAddress = (ViewAddress) holder;
            viewAddress.txtAddress.setText(dataSet.get(listPosition).getAddress());
            // The city is trimmed but the state and zip are not. For example, city " Austin ",
            // state "TX" and zip "78701" show as "Austin, TX 78701".
            viewAddress.txtCityStateZip.setText(dataSet.get(listPosition).getCity().trim() + ", " + dataSet.get(listPosition).getState() + " " + dataSet.get(listPosition).getZipCode());
            viewAddress.txtCountry.setText(dataSet.get(listPosition).getCountry());

            viewAddress.imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mapLocation holds "latitude,longitude".
                    String[] location = dataSet.get(listPosition).getMapLocation().split(",");
                    // Only the first two parts of the split are used, as strings. For
                    // "30.26,-97.74" they are "30.26" and "-97.74", and any further commas are
                    // ignored.
                    CommonUtils.openMap(location[0], location[1], context);

                }
            });
            
            setAnimation(holder.itemView, listPosition);

        } else if (holder instanceof ViewSocial) {
            final ViewSocial viewSocial = (ViewSocial) holder;
            viewSocial.imgFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Facebook intent is built from the row's page value, while the Twitter
                    // tap below uses no row data at all.
                    context.startActivity(CommonUtils.getOpenFacebookIntent(context, dataSet.get(listPosition).getFacebookPage()));
                }
            });
            viewSocial.imgTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  CommonUtils.openTwitter(context);
                }
            });
            setAnimation(holder.itemView, listPosition);

        } else if (holder instanceof ViewDesc) {
            final ViewDesc viewDesc = (ViewDesc) holder;

            viewDesc.txtDesc.setText(dataSet.get(listPosition).getDescription());
            setAnimation(holder.itemView, listPosition);

        }
    }

    /**
     * Positions are compared with the highest one animated so far. After binding 0, 1 and 2,
     * lastPosition is 2, so scrolling back to position 1 gives no animation, while position 3
     * animates and moves lastPosition to 3.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * The row's id doubles as its view type, which is why the ids must match the cases in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position).getId();

    }

    /**
     * Each holder looks up its views once in its constructor, so binding only sets text and
     * listeners.
     */
    public static class ViewCalling extends RecyclerView.ViewHolder {
        TextView txtMobileOne, txtMobileTwo;
        ImageView imgCalling;

        public ViewCalling(View view) {
            super(view);
            imgCalling = view.findViewById(R.id.imgCalling);
            txtMobileOne = view.findViewById(R.id.txtMobileOne);
            txtMobileTwo = view.findViewById(R.id.txtMobileTwo);


        }
    }

    public static class ViewEmail extends RecyclerView.ViewHolder {

        TextView txtEmail;
        ImageView imgEmail;

        public ViewEmail(View view) {
            super(view);
            imgEmail = view.findViewById(R.id.imgEmail);
            txtEmail = view.findViewById(R.id.txtEmail);
        }
    }

    public static class ViewAddress extends RecyclerView.ViewHolder {

        TextView txtAddress, txtCityStateZip, txtCountry;
        ImageView imgLocation;

        public ViewAddress(View view) {
            super(view);
            imgLocation = view.findViewById(R.id.imgLocation);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtCityStateZip = view.findViewById(R.id.txtCityStateZip);
            txtCountry = view.findViewById(R.id.txtCountry);
        }
    }

    public static class ViewSocial extends RecyclerView.ViewHolder {
        ImageView imgFacebook, imgTwitter;

        public ViewSocial(View view) {
            super(view);
            imgFacebook = view.findViewById(R.id.imgFacebook);
            imgTwitter = view.findViewById(R.id.imgTwitter);
        }
    }

    public static class ViewDesc extends RecyclerView.ViewHolder {
        TextView txtDesc;

        public ViewDesc(View view) {
            super(view);
            txtDesc = view.findViewById(R.id.txtDesc);
        }
    }

    /**
     * Counts every row, including those whose id gives a card with no data shown, such as the
     * social card.
     */
    @Override
    public int getItemCount() {
        return dataSet.size();
    }


}
