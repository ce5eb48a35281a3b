/*
 * Shows the token balance and the token packs on sale, and starts a purchase when a price is
 * tapped. initData shows a loading dialog and asks BuyTokensPresenter for product ids by
 * ParamUtil.appId. showItems hands those ids to MainActivity.billingUtil.loadSkus, whose callback
 * onSkuDetailsLoaded fills ProductAdapter on the main thread. billingUtil is a static field shared
 * with MainActivity, so each billing step is skipped while it is null. onDestroy calls its
 * clearView and finishes the presenter.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.settings.view.BuyTokensView;
import com.zenrafen.live.cam.presenter.BuyTokensPresenter;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Token shop. The server's card list (getCardList) names the products, Play Billing gives their
 * titles and prices through MainActivity.billingUtil, and a tap starts the purchase there. The
 * purchase result comes back through BillingUtil, which forwards to this screen as its
 * BuyTokensView.
 */
public class BuyTokenActivity extends BaseActivity implements BuyTokensView {

    public TextView tvTokens;
    public TextView tvEmpty;
    public RecyclerView rvProducts;
    public ProductAdapter adapter;
    public BuyTokensPresenter presenter;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_token;
    }

    @Override
    public void initData() {
        setTitleAndBack(R.string.label_buy_tokens, view -> finish());
        tvTokens = findViewById(R.id.tvTokens);
        tvEmpty = findViewById(R.id.tvEmpty);
        rvProducts = findViewById(R.id.rvProducts);
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductAdapter();
        rvProducts.setAdapter(adapter);
        // The first balance comes from the cached login user; updateTokens overwrites it when a
        // newer value arrives.
        updateTokens(getLoginUserSafe().getTokens());
        loadingDialog = new LoadingDialog(this);
        // Every path that ends the wait goes through dismissProgress: a product answer, a message
        // or destroy.
        loadingDialog.show();
        presenter = new BuyTokensPresenter(this, this, getLoginUserSafe().getUsername());
        presenter.getProducts(ParamUtil.appId);
    }

    /**
     * The product ids on sale, or null when the list could not be fetched. The packs show once
     * Play Billing has their details; until then the empty note stays.
     */
    @Override
    public void showItems(List list) {
        dismissProgress();
        // If the list is empty or billingUtil is null, nothing hides this note again, and the
        // screen stays empty without a toast.
        tvEmpty.setVisibility(View.VISIBLE);
        if (list == null) {
            showToast(getString(R.string.Network_failed));
            return;
        }
        if (!list.isEmpty() && MainActivity.billingUtil != null) {
            MainActivity.billingUtil.loadSkus(list, this::onSkuDetailsLoaded, this);
        }
    }

    /**
     * null when Play Billing returned a product that is not one of the token packs. Billing may
     * answer on its own thread, so the list is filled on the main thread.
     */
    public void onSkuDetailsLoaded(final List skuDetails) {
        if (skuDetails == null) {
            return;
        }
        // The list is copied before posting, so the Runnable binds a snapshot that the billing
        // side cannot change in the meantime.
        final List products = new ArrayList(skuDetails);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result that arrives after the user has left is dropped instead of being bound
                // to a closing screen.
                if (isFinishing()) {
                    return;
                }
                adapter.setProducts(products);
                tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void updateTokens(int tokens) {
        tvTokens.setText(getString(R.string.txt_empty_int, tokens));
    }

    @Override
    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // The loading dialog is closed before the alert, so the two are never shown together.
        dismissProgress();
        showAlert(message);
    }

    public final void buy(ProductDetails details) {
        if (MainActivity.billingUtil != null) {
            // Without billingUtil a tap does nothing and shows nothing.
            MainActivity.billingUtil.launchPurchase(details, this);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this).titleBar(R.id.titleBar).statusBarColor(R.color.cDark_black);
        mImmersionBar.init();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        if (MainActivity.billingUtil != null) {
            MainActivity.billingUtil.clearView();
        }
        if (presenter != null) {
            presenter.finish();
        }
        super.onDestroy();
    }

    /**
     * Called by BillingUtil with the Play Billing details of the requested products.
     */
    public interface OnGetSkuDetailListener {
        void onSkuDetailsLoaded(List skuDetails);
    }

    /**
     * Holds its own copy of the ProductDetails, replaced whole on each load.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {
        public List<ProductDetails> products = new ArrayList<>();

        public void setProducts(List list) {
            products = new ArrayList<ProductDetails>(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(BuyTokenActivity.this).inflate(R.layout.item_buy_token, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
            final ProductDetails details = products.get(position);
            holder.tvName.setText(details.getName());
            holder.tvDesc.setText(details.getDescription());
            // Only one-time products carry OneTimePurchaseOfferDetails; for any other kind, for
            // example a subscription, it is null and the price stays blank.
            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            holder.tvPrice.setText(offer != null ? offer.getFormattedPrice() : "");
            // A limited offer: the card list gave this product an end time.
            Long timeout = App.mapU.get(details.getProductId());
            // A missing entry, or an end time at or before now, hides the offer line. An end time
            // one hour ahead shows the offer, with the date and time in the device's short format.
            if (timeout != null && timeout > System.currentTimeMillis()) {
                holder.tvOffer.setVisibility(View.VISIBLE);
                holder.tvOffer.setText(getString(R.string.buy_token_offer_until,
                        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(timeout))));
            } else {
                // Hiding the line explicitly matters because holders are reused and may still show
                // a previous product's offer.
                holder.tvOffer.setVisibility(View.GONE);
            }
            // Only the price text starts a purchase; the rest of the row does not respond to taps.
            holder.tvPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(details);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    /**
     * Looks up the four views of item_buy_token once per holder.
     */
    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDesc;
        public TextView tvOffer;
        public TextView tvPrice;

        public ProductHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvDesc = itemView.findViewById(R.id.tv_product_desc);
            tvOffer = itemView.findViewById(R.id.tv_product_offer);
            tvPrice = itemView.findViewById(R.id.tv_product_price);
        }
    }
}
