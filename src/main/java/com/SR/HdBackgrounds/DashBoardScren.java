/*
 * Shows the home dashboard. It sizes its title, buttons and rows through ScreenSize, keeps an
 * alert button bouncing, and sends each button to a wallpaper list, the category list, an outside
 * link or a share sheet. Wallpaper buttons open PlayingScreen with a "position" extra that indexes
 * the catalogue rows: a random 0 to 33, or a fixed 34. The shared _appExitFlag ties the back key
 * to one reused popup dialog: a back press with the flag true opens the exit popup, which clears
 * the flag. A later back press while it is still false clears the image caches and ends the
 * process.
 */
package com.SR.HdBackgrounds;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SR.Animation.BounceAnim;
import com.SR.app_utils.DownloadImage;
import com.SR.app_utils.ScreenSize;
import com.SR.app_utils.usermanager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

public class DashBoardScren extends AppCompatActivity {

    /**
     * Scratch holders, reassigned to the layout params of each view being sized; the edits take
     * effect because getLayoutParams returns the view's own params object, changed here before the
     * first layout pass.
     */
    private LinearLayout.LayoutParams _LINE;
    private ConstraintLayout.LayoutParams _CONST;

    private FrameLayout _titleFrame;

    private Button _btnPopular;
    private Button _btnMore;
    private Button _btnParivacyPolicy;

    private Button _btnCategory;
    private Button _btnRate;
    private Button _btnShare;
    private Button btn4k;

    private LinearLayout _l1,_l2;

    /**
     * Created once and reused by every ShowPopup call, which replaces its content view each time.
     */
    Dialog _myDialog;

    Typeface font ;

    /**
     * True means the next back press opens the exit popup and false means it exits; ShowPopup
     * clears it unless called with moreAppsOnly, and every navigation tap sets it back to true.
     */
    private Boolean _appExitFlag = true ;

    DownloadImage downloadImage;
    private Button _btnAlert;
    Animation _myAnim ;
    /**
     * Created with the activity on the main thread, so it posts the repeating bounce to the main
     * looper; onDestroy drains it.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_scren);
        downloadImage =DownloadImage.getInst(this);
        _myDialog = new Dialog(this);
        // Loaded once here so every ShowPopup call can apply the same typeface to both popup
        // texts.
        font = Typeface.createFromAsset(getAssets(), "PuritanAlternate-Bold.ttf");

        _titleFrame = findViewById(R.id.F1);
        _CONST = (ConstraintLayout.LayoutParams) _titleFrame.getLayoutParams();
        // Only the title frame's height is set; its width stays as the layout defines it.
        _CONST.height = ScreenSize.getHeight(120);

        _btnPopular = findViewById(R.id.btnPopular);
        _LINE=(LinearLayout.LayoutParams)_btnPopular.getLayoutParams();
        // The three top buttons get the same getWidth(240) by getHeight(84) size, so changing one
        // without the others makes them differ.
        _LINE.width = ScreenSize.getWidth(240);
        _LINE.height = ScreenSize.getHeight(84);

        _btnMore = findViewById(R.id.btnMoreApp);
        _LINE=(LinearLayout.LayoutParams)_btnMore.getLayoutParams();
        _LINE.width = ScreenSize.getWidth(240);
        _LINE.height = ScreenSize.getHeight(84);

        _btnParivacyPolicy = findViewById(R.id.btnPrivacy);
        _LINE=(LinearLayout.LayoutParams)_btnParivacyPolicy.getLayoutParams();
        _LINE.width = ScreenSize.getWidth(240);
        _LINE.height = ScreenSize.getHeight(84);

        // Middle Section
        _l1 = findViewById(R.id.L2);
        _LINE=(LinearLayout.LayoutParams)_l1.getLayoutParams();
        _LINE.bottomMargin=ScreenSize.getHeight(20);
        _l2 = findViewById(R.id.L3);
        _LINE=(LinearLayout.LayoutParams)_l2.getLayoutParams();
        _LINE.topMargin=ScreenSize.getHeight(20);

        btn4k = findViewById(R.id.btn4kWallpaper);
        _LINE = (LinearLayout.LayoutParams) btn4k.getLayoutParams();
        // All four large tiles share the same 303 by 390 size, so a change here has to be copied
        // to the other three to keep them equal.
        _LINE.width = ScreenSize.getWidth(303);
        _LINE.height = ScreenSize.getHeight(390);
        _LINE.rightMargin = ScreenSize.getWidth(15);



        _btnCategory = findViewById(R.id.btnCategory);
        _LINE = (LinearLayout.LayoutParams) _btnCategory.getLayoutParams();
        _LINE.width = ScreenSize.getWidth(303);
        _LINE.height = ScreenSize.getHeight(390);
        _LINE.leftMargin = ScreenSize.getWidth(15);



        _btnRate = findViewById(R.id.btnRate);
        _LINE = (LinearLayout.LayoutParams) _btnRate.getLayoutParams();
        _LINE.width = ScreenSize.getWidth(303);
        _LINE.height = ScreenSize.getHeight(390);
        _LINE.rightMargin = ScreenSize.getHeight(15);


        _btnShare = findViewById(R.id.btnShare);
        _LINE = (LinearLayout.LayoutParams) _btnShare.getLayoutParams();
        _LINE.width = ScreenSize.getWidth(303);
        _LINE.height = ScreenSize.getHeight(390);
        _LINE.leftMargin = ScreenSize.getHeight(15);

        //--------------

        _btnAlert = findViewById(R.id.btnAlert);
        _myAnim = AnimationUtils.loadAnimation(this, R.anim.move);
        // With amplitude 0.2 the envelope e^(-t/0.2) falls to e^-5, about 0.007, at t = 1, so the
        // fast 20-rate oscillation has died out and the button ends close to its target.
        BounceAnim interpolator = new BounceAnim(0.2, 20);
        _myAnim.setInterpolator(interpolator);

        // Starts the self-rescheduling bounce loop; the handler is cleared in onDestroy so no
        // repeat is posted after the screen closes.
        setAnim();


        //---------------------
        _btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup in more-apps mode, which hides the exit button.
                ShowPopup(true);
                Answers.getInstance().logCustom(new CustomEvent("Alert Click"));
            }
        });

        _btnPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random r = new Random();
                // nextInt(34) gives 0 to 33, a random catalogue row; row 34 is the one the 4K tile
                // opens.
                int val =r.nextInt(34);

                Intent in = new Intent(DashBoardScren.this, PlayingScreen.class);
                in.putExtra("position", val);
                startActivity(in);
                // Resetting the flag means a back press after returning here shows the exit popup
                // again instead of exiting.
                _appExitFlag = true;
                Answers.getInstance().logCustom(new CustomEvent("Image popular"));
            }
        });
        btn4k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent in = new Intent(DashBoardScren.this, PlayingScreen.class);
                // Fixed index 34 needs the catalogue to hold at least 35 rows; with fewer,
                // PlayingScreen sends the user back to the splash screen.
                in.putExtra("position", 34);
                startActivity(in);
                _appExitFlag = true;
                Answers.getInstance().logCustom(new CustomEvent("Image 4k"));
            }
        });

        //--------------------

        _btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(DashBoardScren.this, CatListScreen.class);
                startActivity(in);
                _appExitFlag = true;
                Answers.getInstance().logCustom(new CustomEvent("CategoryClick"));

            }
        });

        _btnParivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try stops startActivity's ActivityNotFoundException, thrown when no app
                // handles the link, from crashing the dashboard; the error is only printed.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://wallpaper-policy.example/4k-wallpaper-privacy-policy/"));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                _appExitFlag = true;
                Answers.getInstance().logCustom(new CustomEvent("PrivacyPolicy"));
            }
        });

        _btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random r = new Random();
                // Same random pick as the popular button, 0 to 33, logged under a different event
                // name.
                int val =r.nextInt(34);

                Intent in = new Intent(DashBoardScren.this, PlayingScreen.class);
                in.putExtra("position", val);
                startActivity(in);
                _appExitFlag = true;
                Answers.getInstance().logCustom(new CustomEvent("Image DailyNew"));
            }
        });
        _btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);

                    myAppLinkToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.SR.HdBackgrounds"));
                    startActivity(myAppLinkToMarket);

                }catch (Exception e){
                    e.printStackTrace();
                }

                _appExitFlag=true;
                Answers.getInstance().logCustom(new CustomEvent("Rate APP"));
            }
        });

        _btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Answers.getInstance().logCustom(new CustomEvent("Share App"));
                // The banner resource is decoded, written as a JPEG at quality 100 into the app's
                // external cache, and shared from that file.
                Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.share_benner);
                String mypath = getExternalCacheDir()+"/shareimage.jpg";
                // Write the share banner into the external cache dir
                File exportFile = new File(mypath);

                try {

                    OutputStream outputStream = new FileOutputStream(exportFile);
                    icon.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning stops the share, so no chooser opens for a file that was not
                    // written.
                    return;
                }
                //------------------------get data--------------------------

                Uri uri=null;

                // When external storage is not mounted uri stays null, and the chooser still opens
                // carrying only the text extra.
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        uri = FileProvider.getUriForFile(DashBoardScren.this, DashBoardScren.this.getApplicationContext().getPackageName() + ".provider", exportFile);

                    }
                    else {
                        uri = Uri.fromFile(exportFile);
                    }

                }

                //------------------------get data--------------------------

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.SR.HdBackgrounds");
                shareIntent.setType("image/jpg");
                // Grants the receiving app read access to the content Uri; without it the target
                // cannot open the image.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share with"));


            }
        });



    }


    // Replays the alert button bounce, rescheduling itself every 2.5 s until onDestroy
    private void setAnim(){
        // Each call starts the bounce and posts exactly one new call 2500 ms later, so only one
        // repeat is ever pending.
        _btnAlert.startAnimation(_myAnim);

        int delay = 2500 ;//milliseconds

        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                setAnim();

            }
        }, delay);
    }

    public void ShowPopup(boolean moreAppsOnly) {
        Answers.getInstance().logCustom(new CustomEvent("SHOW ALERT POPUP"));

        // Clearing the flag first arms the exit, so a back press after this popup appeared ends
        // the app; moreAppsOnly restores it to true, so that mode never arms the exit.
        _appExitFlag =false;
        // Setting the content view again inflates fresh views on every call, so hidden views,
        // texts and listeners from an earlier call do not carry over and are set again below.
        _myDialog.setContentView(R.layout.custompopup);
        TextView txtMessage = _myDialog.findViewById(R.id.txt1);
        TextView txt2 = _myDialog.findViewById(R.id.txt2);
        FrameLayout f1 = _myDialog.findViewById(R.id.f1);

        ImageView moreAppImage = _myDialog.findViewById(R.id.IMGmoreGameSpect);
        // The more-apps image is fetched through DownloadImage only when the address differs from
        // the empty string; otherwise the view keeps whatever the layout shows.
        if(!"".equals(usermanager.InstantMoreAppImage)) {

            downloadImage.load(usermanager.InstantMoreAppImage, 0, moreAppImage, null, false);
        }
        Button okButton = _myDialog.findViewById(R.id.btnOk);
        final Button laterButton = _myDialog.findViewById(R.id.btnBack);
        final Button btnExitButton = _myDialog.findViewById(R.id.btnExit);
        // In more-apps mode the dialog only advertises, so the exit button and its frame are
        // hidden and the message is moved down by getHeight(100).
        if(moreAppsOnly){
            _appExitFlag=true;
            btnExitButton.setVisibility(View.GONE);
            f1.setVisibility(View.GONE);
            txt2.setText("");
            txtMessage.setText("Try to DemoSoft's More \n Applications on PlayStore !!! \n");

            ConstraintLayout.LayoutParams  _CONST1 = (ConstraintLayout.LayoutParams) txtMessage.getLayoutParams();
            _CONST1.topMargin = ScreenSize.getHeight(100);
        }
        txtMessage.setTypeface(font);
        txt2.setTypeface(font);
        // The image and the OK button open the same link, read from usermanager.InstantMoreAppLink
        // at tap time; a failing launch is caught and only printed.
        moreAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);

                    myAppLinkToMarket.setData(Uri.parse(usermanager.InstantMoreAppLink));
                    startActivity(myAppLinkToMarket);

                }catch (Exception e){
                    e.printStackTrace();
                }

                Answers.getInstance().logCustom(new CustomEvent("instan MoreApp Image"));
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);

                    myAppLinkToMarket.setData(Uri.parse(usermanager.InstantMoreAppLink));
                    startActivity(myAppLinkToMarket);

                }catch (Exception e){
                    e.printStackTrace();
                }


                Answers.getInstance().logCustom(new CustomEvent("instan MoreApp Buttn"));
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the flag so the next back press shows this popup again rather than
                // exiting.
                _appExitFlag = true;
                _myDialog.dismiss();

            }
        });
        btnExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit empties both ImageLoader caches, memory and disk, then finishes and ends
                // the process with System.exit(0).
                ImageLoader.getInstance().getMemoryCache().clear();
                ImageLoader.getInstance().getDiskCache().clear();
                finish();
                System.exit(0);

            }
        });

        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        _myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        _myDialog.show();
    }

    @Override
    public void onBackPressed() {
        // With the flag false, back does the same as the popup's exit button; with it true, it
        // opens the exit popup.
        if(_appExitFlag ==false) {
            ImageLoader.getInstance().getMemoryCache().clear();
            ImageLoader.getInstance().getDiskCache().clear();
            finish();
            System.exit(0);
            super.onBackPressed();
        }else {
            ShowPopup(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null as the token drops every pending callback and message on this handler,
        // which stops the bounce loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
