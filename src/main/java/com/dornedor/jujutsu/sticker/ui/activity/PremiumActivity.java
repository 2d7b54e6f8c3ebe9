/*
 * Screen that sells four vip products. onCreate binds views with ButterKnife, shows a banner and a
 * popup ad, registers this activity as a billing callback, and fills the price labels from the
 * manager's SkuDetails map. Each buy button passes the SkuDetails stored under "vip_12", "vip_6",
 * "vip_3" or "vip_1" to purchaseProduct. The manager then reports back through OnPurchaseSuccess
 * or OnPurchaseFail. The callback is registered in onCreate and removed in onDestroy.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.purchase.MyBillingCallback;
import com.dornedor.jujutsu.sticker.purchase.MyBillingManager;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;
import com.android.billingclient.api.SkuDetails;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;

import java.util.HashMap;
import java.util.Map;

public class PremiumActivity extends AppCompatActivity implements MyBillingCallback {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    /**
     * Starts as an empty map from the constructor and is replaced in onCreate by the map from
     * getSkuResultMap. The buy methods look up their SkuDetails here at click time.
     */
    private Map<String, SkuDetails> mPreDefineSkus;
    @BindView(R.id.btn_premium_12) public LinearLayout btnVip12;
    @BindView(R.id.btn_premium_6) public LinearLayout btnVip6;
    @BindView(R.id.btn_premium_3) public LinearLayout btnVip3;
    @BindView(R.id.btn_premium_1) public LinearLayout btnVip1;
    @BindView(R.id.tv_premium_12_cost) public TextView tvVip12Price;
    @BindView(R.id.tv_premium_6_cost) public TextView tvVip6Price;
    @BindView(R.id.tv_premium_3_cost) public TextView tvVip3Price;
    @BindView(R.id.tv_premium_1_cost) public TextView tvVip1Price;

    public PremiumActivity(){
        mPreDefineSkus = new HashMap<>();
    }

    @OnClick(R.id.btn_premium_12)
    public void buyVip12(){
        // A key that is absent from the map yields null, and that value is passed straight to
        // purchaseProduct.
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_12"));
    }

    @OnClick(R.id.btn_premium_6)
    public void buyVip6(){
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_6"));
    }

    @OnClick(R.id.btn_premium_3)
    public void buyVip3(){
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_3"));
    }

    @OnClick(R.id.btn_premium_1)
    public void buyVip1(){
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_1"));
    }

    @OnClick(R.id.btn_back)
    public void back(){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_premium);
        // Must come after setContentView so the bound ids exist in the inflated layout; it fills
        // the @BindView fields and wires the @OnClick methods.
        ButterKnife.bind(this);
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        // Both popup callbacks are empty, so the screen behaves the same whether the popup shows,
        // fails or is closed.
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnShowFail() {

            }

            @Override
            public void OnClose() {

            }
        });
        mContext = this;
        // Registered before any button can be pressed so purchase results reach this activity;
        // onDestroy removes it again.
        MyBillingManager.getInstance().addCallback(this);
        mPreDefineSkus = MyBillingManager.getInstance().getSkuResultMap();
        // All four labels are set in one try block, so if one lookup throws (for example, a
        // missing key yields null SkuDetails), the labels after it keep their layout text and the
        // error is only logged.
        try{
            tvVip12Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_12").getPrice());
            tvVip6Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_6").getPrice());
            tvVip3Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_3").getPrice());
            tvVip1Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_1").getPrice());
        }catch (Exception e){
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        MyBillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void OnQuerySkuDetail(SkuDetails skuDetails) {

    }

    @Override
    public void OnPurchaseSuccess(String sku) {
        // Whatever sku was bought, the "vip" preference is set to true and AdsManager is told to
        // mute ads; then a toast confirms and the screen closes.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        AdsManager.getInstance().muteAdsForever();
        Toast.makeText(this, getString(R.string.toast_subs_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void OnPurchaseFail() {
        // A failure only shows a toast, and the screen stays open so another product can be
        // chosen.
        Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
    }
}
