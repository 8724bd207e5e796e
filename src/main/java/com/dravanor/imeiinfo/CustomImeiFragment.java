package com.dravanor.imeiinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanor.imeiinfo.adapter.ImeiAdapter;
import com.dravanor.imeiinfo.model.ImeiEntry;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Generates 50 IMEI-style numbers from an optional typed prefix, each ending in a Luhn check
 * digit, and lets the user copy one or all of them.
 */
public class CustomImeiFragment extends Fragment implements RewardedVideoAdListener {

    private List<ImeiEntry> imeiEntries = new ArrayList<>();
    private RecyclerView resultList;
    EditText imeiInput;
    Button generateButton, clearButton, copyAllButton;
    StringBuilder resultBuilder;
    String allResultsText;
    ImeiEntry currentEntry;
    private RewardedVideoAd rewardedAd;
    RelativeLayout mainContent;
    private AdRequest adRequest;
    private AdView bannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_imei_tab, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imeiInput = getView().findViewById(R.id.input);
        mainContent = getView().findViewById(R.id.custom_main_content);
        generateButton = getView().findViewById(R.id.generate);
        copyAllButton = getView().findViewById(R.id.copy_all);
        clearButton = getView().findViewById(R.id.clear);
        // Copy-all and Clear stay hidden until the first Generate.
        copyAllButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        resultList = getView().findViewById(R.id.custom_recyclerview);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        bannerAd = getView().findViewById(R.id.cadView);
        adRequest = new AdRequest.Builder().build();
        try {
            bannerAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // This callback shows the banner and also starts another load with the same
                // request.
                bannerAd.setVisibility(View.VISIBLE);
                try {
                    bannerAd.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load hides the banner and immediately requests again with the same
                // AdRequest.
                bannerAd.setVisibility(View.GONE);
                try {
                    bannerAd.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(imeiInput.getWindowToken(), 0);
                copyAllButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.VISIBLE);
                allResultsText = "";
                // Must come before the loop, because generateImei appends to this builder and
                // would hit null on the first click.
                resultBuilder = new StringBuilder();
                // Each click replaces the previous results with a new batch of up to 50 rather
                // than adding to them.
                if (imeiEntries.size() > 0) {
                    imeiEntries.clear();
                }
                for (int i = 0; i < 50; i++) {
                    try {
                        String imei = generateImei();
                        currentEntry = new ImeiEntry(imei);
                        imeiEntries.add(currentEntry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Read only after the loop, so the copy-all text holds exactly the generated
                // numbers, one per line.
                allResultsText = String.valueOf(resultBuilder);
                ImeiAdapter adapter = new ImeiAdapter(imeiEntries, getContext());
                resultList.setAdapter(adapter);
                adapter.setOnItemClickListener(new ImeiAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes imeiEntries, the same list the adapter was built from,
                        // so the copied number matches the tapped row.
                        ClipData myClip = ClipData.newPlainText("extracts", imeiEntries.get(position).getImei());
                        clipboard.setPrimaryClip(myClip);
                        Snackbar sn = Snackbar.make(getView().findViewById(R.id.custom_main_content), R.string.copied_to_clipboard, Snackbar.LENGTH_SHORT);
                        sn.show();
                    }
                });
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(resultList.getContext(), R.anim.layout_fade_in);
                resultList.setLayoutAnimation(controller);
                resultList.getAdapter().notifyDataSetChanged();
                resultList.scheduleLayoutAnimation();
                try {
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        copyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData myClip;
                myClip = ClipData.newPlainText("extracts", allResultsText);
                clipboard.setPrimaryClip(myClip);
                Snackbar sn = Snackbar.make(getView().findViewById(R.id.custom_main_content), R.string.copied_to_clipboard, Snackbar.LENGTH_SHORT);
                sn.show();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only hides the views. The entries and allResultsText stay until the next
                // Generate replaces them.
                copyAllButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
            }
        });
    }

    // Luhn check digit: every second digit is doubled, two-digit products contribute their digit sum
    private int luhnCheckDigit(String imei) {
        int checksum = 0;
        int position = 0;
        String doubledDigits = "";
        String[] imeiArr;
        // Splitting on "" gives one-character strings. The empty-string checks skip the leading
        // empty element that some Java versions produce.
        imeiArr = imei.split("");
        for (String anImeiArr : imeiArr) {
            if (!anImeiArr.equals("")) {
                position++;
                // The last body digit and every second one before it are doubled, counted from the
                // right, so they sit second, fourth, ... from the right once the check digit is
                // appended, whatever the body's length.
                if ((imei.length() - position) % 2 == 0) {
                    // Any non-digit character makes Integer.valueOf throw NumberFormatException.
                    // generateImei passes it up and the click loop catches it, so that entry is
                    // left out of both the list and the copy-all text.
                    int doubled = Integer.valueOf(anImeiArr) * 2;
                    // A doubled 7 gives 14, which adds 1 + 4 = 5. Products never exceed 18, so
                    // this is the same as subtracting 9.
                    if (doubled > 9) {
                        doubledDigits = String.valueOf(doubled);
                        String[] imeiArr2;
                        imeiArr2 = doubledDigits.split("");
                        for (String anImeiArr2 : imeiArr2) {
                            if (!anImeiArr2.equals("")) {
                                checksum += Integer.valueOf(anImeiArr2);
                            }
                        }
                    } else {
                        checksum += doubled;
                    }
                } else {
                    checksum += Integer.valueOf(anImeiArr);
                }
            }
        }
        // Rounds the sum up to the next multiple of ten and returns the gap. A sum of 47 gives 50
        // - 47 = 3, while 50 gives 0 instead of 10, so the result is always a single digit from 0
        // to 9.
        checksum = (checksum % 10 == 0) ? 0 : 10 * (1 + (checksum / 10)) - checksum;
        return checksum;
    }

    // Empty input gives "35" plus 12 random digits; otherwise the input is padded with random digits up to 14
    private String buildImeiBody(String customImei) {
        String imeibody;
        // With no input, the body is "35" followed by 12 random digits, 14 in all.
        if (customImei.equals("")) {
            StringBuilder body = new StringBuilder();
            StringBuilder prefixedBody = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                // nextInt(9) + 1 yields 1 to 9, so random filler digits are never 0.
                body.append(new Random().nextInt(9) + 1);
            }
            imeibody = String.valueOf(prefixedBody.append("35").append(body));
        } else {
            int ccount = 0;
            String[] imeiArr;
            imeiArr = customImei.split("");
            StringBuilder body = new StringBuilder();
            for (String anImeiArr : imeiArr) {
                if (!anImeiArr.equals("")) {
                    ccount++;
                    body.append(anImeiArr);
                }
            }
            // Input of 14 or more characters is kept whole and not shortened, so the body can be
            // longer than 14. Input "4901" gains 10 random digits.
            if (ccount < 14) {
                int diff = 14 - ccount;
                for (int i = 0; i < diff; i++) body.append(new Random().nextInt(9) + 1);
            }
            imeibody = String.valueOf(body);
        }
        return imeibody;
    }

    private String generateImei() {
        final StringBuilder imei = new StringBuilder();
        // The input field is read on every call, so all numbers in one batch share the typed
        // prefix and differ only in the random filler and check digit.
        final String body = buildImeiBody(imeiInput.getText().toString());
        final String checkDigit = String.valueOf(luhnCheckDigit(body));
        imei.append(body);
        imei.append(checkDigit);
        // This call also fills resultBuilder, which must already exist; the Generate handler
        // creates it before its loop.
        resultBuilder.append(String.valueOf(imei)).append("\n");
        return imei.toString();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next rewarded ad from this callback.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Any exception while hiding the keyboard, such as a null focused view, is swallowed by
        // the empty catch.
        if (visible) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
            }
        }
    }

    public void showTutorial() {
        TapTargetSequence tapTargetSequence;
        tapTargetSequence = new TapTargetSequence(getActivity());
        tapTargetSequence.target(TapTarget.forView(getView().findViewById(R.id.generate), getString(R.string.generate_custom_imei), getString(R.string.generatecust_tut))
                        .outerCircleColor(R.color.colorPrimaryDark)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.white2)
                        .titleTextSize(30)
                        .titleTextColor(R.color.colorAccent)
                        .descriptionTextSize(18)
                        .descriptionTextColor(R.color.white2)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(100));
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {

            }

            @Override
            public void onSequenceCanceled(TapTarget tapTarget) {

            }

            @Override
            public void onSequenceStep(TapTarget tapTarget, boolean userClicked) {

            }
        });
        tapTargetSequence.start();
    }

    @Override
    public void onDestroyView() {
        // Releases the rewarded ad made in onViewCreated, which holds this fragment as listener.
        rewardedAd.destroy(getContext());
        super.onDestroyView();
    }

    private void loadRewardedAd() {
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }
}
