/*
 * Hosts a libGDX game that a subclass builds, and connects it to the soft keyboard, remote config
 * values, the UI thread, analytics and ads. onCreate calls initAppConfig first, then creates the
 * game with createGame and App.initialize. It then places the game view, a hidden 1x1 EditText and
 * an optional banner in one RelativeLayout, and registers the ad units. Keyboard heights arrive
 * from KeyboardHeightProvider through onKeyboardHeightChanged, and the stage is shifted with
 * keyboardManager.slideOut. Text typed into the EditText is copied back to the active InputField
 * on the GL thread. activeInput and keyboardHeight are shared between UI-thread callbacks and
 * runnables posted to the GL thread.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads2.AdHost;
import app.ads3.AdFactory;
import app.ads.InterstitialAdWrapper;
import app.ads.RewardedAdWrapper;
import app.App;
import app.config.ConfigSource;
import app.keyboard.KeyProvider;
import app.transition.Resolver;
import app.ui.InputField;
import app.ui.InputField.KeyboardInputListener;
import app.ui.Poster;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectSet;
import com.facebook.appevents.x;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.m;
import com.google.firebase.remoteconfig.r;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class GameActivity<T extends App> extends AndroidApplication implements KeyProvider, TextWatcher, KeyboardHeightListener, KeyboardInputListener, Resolver, Poster, AdHost, ConfigSource, MaxAdRevenueListener {

    public T game;
    private KeyboardHeightProvider keyboardHeightProvider;
    private EditText inputField;
    /**
     * Keyboard height in pixels with the navigation bar height added, set in
     * onKeyboardHeightChanged and read by updateKeyboardPosition.
     */
    private int keyboardHeight;
    public View gameView;
    public RelativeLayout rootLayout;
    /**
     * Game field currently mirrored by the native EditText; it is null whenever the keyboard is
     * hidden.
     */
    private InputField activeInput;
    /**
     * Scratch vector reused by updateKeyboardPosition for coordinate conversions.
     */
    private Vector2 stagePosition = new Vector2();
    public AdView bannerAd;
    private AppConfig appConfig;
    private AdFactory adFactory;

    /**
     * Returns true on SUCCESS. Otherwise, if instance.l(status) holds, it shows the dialog from
     * instance.n with request code 9000, or else it finishes the activity; both branches return
     * false, and onCreate ignores the result.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        int status = instance.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (instance.l(status)) {
                instance.n(this, status, 9000)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Only adds the view when a banner unit is configured, so bannerAd stays null otherwise and
     * every later banner call checks for null. The ad itself is loaded later in onCreate.
     */
    private void addBannerAd() {
        if (appConfig.settings.bannerUnit != null) {
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(appConfig.settings.bannerUnit);
            bannerAd.setAdSize(getBannerSize());
            bannerAd.setId(R.id.bannerView);
            rootLayout.addView(bannerAd, appConfig.settings.layoutParams);
        }
    }

    public abstract void initAppConfig(AppConfig appConfig);

    public abstract T createGame();

    /**
     * Configured units are added in array order, then one fixed wrapper is appended, even when no
     * units are configured. Needs game and adFactory to be set, as onCreate does before calling
     * this.
     */
    public void registerInterstitialAds() {
        String[] units = appConfig.settings.interstitialUnits;
        if (units != null) {
            // The immersiveMode flag is passed unchanged to the factory for every unit.
            boolean immersiveMode = appConfig.settings.immersiveMode;
            for (int i = 0; i < units.length; i++) {
                game.adsManager.addInterstitial(adFactory.createInterstitial(this, units[i], immersiveMode));
            }
        }
        game.adsManager.addInterstitial(new InterstitialAdWrapper(this, "ae1c8b9a39e53041", this));
    }

    /**
     * Same pattern as the interstitials: configured units first, then one fixed rewarded wrapper
     * is added in every case.
     */
    public void registerRewardedAds() {
        String[] units = appConfig.settings.rewardUnits;
        if (units != null) {
            boolean immersiveMode = appConfig.settings.immersiveMode;
            for (int i = 0; i < units.length; i++) {
                game.adsManager.addReward(adFactory.createRewarded(this, units[i], immersiveMode));
            }
        }
        game.adsManager.addReward(new RewardedAdWrapper(this, "2e325b3694d9d0ae", this));
    }

    /**
     * Unlike the two methods above, nothing is added when rewardInterUnits is null.
     */
    public void registerRewardedInterstitialAds() {
        String[] units = appConfig.settings.rewardInterUnits;
        if (units != null) {
            boolean immersiveMode = appConfig.settings.immersiveMode;
            for (int i = 0; i < units.length; i++) {
                game.adsManager.addRewardInter(adFactory.createRewardedInterstitial(this, units[i], immersiveMode));
            }
        }
    }

    protected void updateKeyboardPosition() {
        if (activeInput != null) {
            final Stage stage = activeInput.getStage();
            if (stage != null) {
                // The root's Y is set to 0 while measuring, so the field's unshifted position is
                // measured; it is restored after the runnables are posted.
                float rootY = stage.getRoot().getY();
                stage.getRoot().setY(0);
                if (stagePosition == null) {
                    stagePosition = new Vector2();
                }
                stagePosition.set(0, 0);
                activeInput.localToStageCoordinates(stagePosition);
                stage.stageToScreenCoordinates(stagePosition);
                float screenY = stagePosition.y;
                // libGDX screen y runs down from the top, so this is the distance from the screen
                // bottom to the field's bottom edge.
                float h = Gdx.graphics.getHeight() - screenY;
                // Shift the stage up when the input would be covered by the keyboard
                if (h < keyboardHeight + 5) {
                    // Example: keyboardHeight 800 gives kh 805; with a 1920 px screen and the
                    // field bottom at screenY 1500, h is 420, so the shift is 385 pixels.
                    // Converting (0, 385) to stage coordinates flips y, so stage height minus that
                    // y is the same shift in stage units.
                    int kh = keyboardHeight + 5;
                    stagePosition.set(0, (int) (kh - h));
                    stage.screenToStageCoordinates(stagePosition);
                    // Runs on the GL thread because this method is called from Android UI-thread
                    // callbacks.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.keyboardManager.slideOut(stage.getHeight() - stagePosition.y);
                        }
                    });
                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.keyboardManager.slideOut(0);
                        }
                    });
                }
                stage.getRoot().setY(rootY);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // The edited field is kept, since it may be closed before the runnable runs.
        final InputField input = activeInput;
        if (input != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The cursor is read from the EditText when the runnable runs, not when the
                    // text changed.
                    input.setText(editable.toString());
                    input.setCursorPosition(inputField.getSelectionStart());
                }
            });
        }
    }

    @Override
    public int getInt(String key) {
        m firebaseRemoteConfig = m.e();
        // The value from h is cast to int.
        return (int) firebaseRemoteConfig.h(key);
    }

    @Override
    public void logEvent(String eventName) {
        FirebaseAnalytics.getInstance(this).a(eventName, null);
    }

    @Override
    public boolean getBoolean(String key) {
        m firebaseRemoteConfig = m.e();
        return firebaseRemoteConfig.d(key);
    }

    @Override
    public String getKey() {
        return getPackageName();
    }

    @Override
    public ObjectSet<String> getKeys() {
        // The returned keys are copied into a libGDX ObjectSet, the type the interface returns.
        Set<String> keysByPrefix = m.e().g(null);
        ObjectSet<String> keys = new ObjectSet<String>();
        for (String key : keysByPrefix) {
            keys.add(key);
        }
        return keys;
    }

    @Override
    public String getString(String key) {
        m firebaseRemoteConfig = m.e();
        return firebaseRemoteConfig.i(key);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        System.out.println("keyboardheight: " + height);
        // The provider reports 0 when the keyboard closes, which hides the mirrored field.
        if (height == 0) {
            hideKeyboard();
        } else {
            // Example: a measured 700 plus a 126 px navigation bar stores 826.
            keyboardHeight = height + getNavigationBarHeight();
            updateKeyboardPosition();
        }
    }

    @Override
    public KeyboardInputListener resolve(InputField field) {
        return this;
    }

    @Override
    public void setKeyboardVisible(final boolean visible, final InputField input, int type) {
        // Computed before activeInput is reassigned, so switching to another field while the
        // keyboard is open re-runs positioning.
        final boolean inputChanged = activeInput != input;
        activeInput = visible ? input : null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (inputField.getVisibility() == View.GONE && visible) {
                    inputField.setVisibility(View.VISIBLE);
                } else if (!visible && inputField.getVisibility() == View.VISIBLE) {
                    // Hide failures are ignored so the field is still set GONE and the stage is
                    // slid back.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                        inputField.clearFocus();
                    } catch (Exception e) {

                    }
                    inputField.setVisibility(View.GONE);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.keyboardManager.slideOut(0);
                        }
                    });
                }
                if (visible) {
                    // setText fires afterTextChanged, which posts the same text back to
                    // activeInput.
                    inputField.setText(input.getText());
                    inputField.setSelection(input.getCursorPosition());
                    inputField.requestFocusFromTouch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                    if (inputChanged) {
                        updateKeyboardPosition();
                    }
                }
            }
        });
    }

    @Override
    public void setBannerVisible(final boolean visible) {
        if (bannerAd == null) {
            return;
        }
        int vis = visible ? View.VISIBLE : View.GONE;
        // Acts only on a real change, so a fresh ad request is made each time the banner goes from
        // hidden to shown.
        if (bannerAd.getVisibility() != vis) {
            bannerAd.setVisibility(vis);
            if (visible) {
                bannerAd.loadAd(AdFactory.createAdRequest());
            }
        }
    }

    /**
     * Reports MAX ad revenue through FirebaseAnalytics' a as "ad_impression". It adds the network,
     * format label, unit id and revenue, with currency fixed to USD.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Ad revenue
        double revenue = ad.getRevenue();
// Miscellaneous data
        Bundle extras = new Bundle();
        extras.putString("ad_platform", "appLovin");
        extras.putString("ad_source", ad.getNetworkName());
        extras.putString("ad_format", ad.getFormat().getLabel());
        extras.putString("ad_unit_name", ad.getAdUnitId());
        extras.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        extras.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        FirebaseAnalytics.getInstance(this).a("ad_impression", extras);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: appConfig must be filled before use, game must exist before it is
        // wired, rootLayout before the banner, and the content view before the keyboard provider.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                // Any exception here is swallowed so startup continues.
                x.a(getApplication());
            } catch (Exception ex) {
            }
        }
        appConfig = new AppConfig();
        initAppConfig(appConfig);
        try {
            FirebaseAnalytics.getInstance(this);
        } catch (Exception ex) {
        }
        try {
            m firebaseRemoteConfig = m.e();
            // -1, the AppConfig default, leaves the fetch interval setting untouched.
            if (appConfig.minFetchInterval != -1) {
                firebaseRemoteConfig.t(
                        new r.b_2()
                                .d(appConfig.minFetchInterval)
                                .c()
                );
            }

            // Either branch reloads game.remoteConfig when its task succeeds. game is assigned
            // further down, and the listeners dereference it only on completion.
            if (appConfig.useForcedFetch) {
                firebaseRemoteConfig.c().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            game.remoteConfig.reload();
                        }
                    }
                });
            } else {
                firebaseRemoteConfig.a().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            game.remoteConfig.reload();
                        }
                    }
                });
                firebaseRemoteConfig.b();
            }
        } catch (Exception ex) {
        }
        AndroidApplicationConfiguration gdxConfig = appConfig.gdxConfig;
        // The game exists from here on; the keyboard, encryption, remote config, UI thread and ads
        // managers all get this activity as their delegate, source or listener.
        game = App.initialize(createGame());
        game.keyboardManager.setDelegate(this);
        game.encryptManager.init(this);
        game.remoteConfig.setSource(this);
        game.uiThreadManager.setDelegate(this);
        game.adsManager.setListener(this);
        gameView = initializeForView(game, gdxConfig);
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.addView(gameView, params);
        // 1x1 pixel field at the bottom of the layout, hidden until setKeyboardVisible shows it;
        // NO_EXTRACT_UI stops the IME from opening a full-screen editor.
        inputField = new EditText(this);
        inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        inputField.setSingleLine();
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    inputField.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputField.setVisibility(View.GONE);
                        }
                    }, 100);
                }
                // Returning false leaves Done unconsumed, so the default handling still runs; the
                // field is hidden 100 ms later.
                return false;
            }
        });
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(1, 1);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        inputField.setVisibility(View.GONE);
        rootLayout.addView(inputField, inputParams);
        inputField.addTextChangedListener(this);

        // Runs after the game's remoteConfig has this activity as its source.
        appConfig.settings.onConfigChanged(game.remoteConfig);

        try {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });
        } catch (Exception ex) {

        }
        try {
            MobileAds.initialize(this);
            // The extraUnits array is passed to MobileAds as the test device id list.
            String[] extraUnits = appConfig.settings.extraUnits;
            if (extraUnits != null) {
                final List<String> testDeviceIds = Arrays.asList(extraUnits);

                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
            }

        } catch (Exception ex) {

        }

        addBannerAd();

        setContentView(rootLayout);
        // Created after setContentView because its constructor looks up android.R.id.content. show
        // waits 500 ms, and it does nothing until that view has a window token.
        keyboardHeightProvider = new KeyboardHeightProvider(this);

        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.show();
            }
        }, 500);
        // Must exist before the register methods below call its create methods.
        adFactory = new AdFactory();
        if (bannerAd != null) {
            // First banner load; setBannerVisible loads again each time it reshows the banner.
            bannerAd.loadAd(AdFactory.createAdRequest());
        }
        registerInterstitialAds();
        registerRewardedAds();
        registerRewardedInterstitialAds();
        // Runs last; it may finish the activity.
        checkPlayServices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // Detached while paused so no keyboard callbacks reach a paused activity; onResume
        // attaches it again.
        keyboardHeightProvider.setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        keyboardHeightProvider.setListener(this);
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    protected void hideKeyboard() {
        // Slides the stage back only if a field was open, then clears the binding and hides the
        // EditText.
        if (activeInput != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.keyboardManager.slideOut(0);
                }
            });
        }
        activeInput = null;
        inputField.setVisibility(View.GONE);
    }

    protected AdSize getBannerSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp: for example, 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public int getNavigationBarHeight() {
        // Returns 0 when there is no navigation bar, when the system dimension is missing, or on
        // any exception.
        try {
            if (!hasNavigationBar()) {
                return 0;
            }
            int result = 0;
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
            return result;
        } catch (Exception ex) {

        }
        return 0;
    }

    /**
     * Reads the system config_showNavigationBar flag and falls back to true when the resource is
     * missing or throws.
     */
    public boolean hasNavigationBar() {
        try {
            Resources resources = getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                return resources.getBoolean(id);
            }
        } catch (Exception ex) {
        }
        return true;
    }
}
