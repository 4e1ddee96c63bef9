/*
 * Presents the category menu, with one button per channel category plus an all-channels button,
 * each opening its matching screen. onCreate first disables the StartApp splash and initializes
 * StartAppSDK with Kopi.API_REKLAM. It then runs the same VPN check that AnakActivity uses and
 * ends the process if HelperUtils reports a VPN. Every button handler finishes this activity
 * before starting its target, so the menu does not stay on the back stack. Back goes to
 * MenuActivity, and onResume repeats the VPN check.
 */
package com.fendano.apk.livetv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fendano.apk.HelperUtils;
import com.fendano.apk.Kopi;
import com.fendano.apk.MenuActivity;
import com.fendano.apk.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class CategoryActivity extends AppCompatActivity {

    Intent intent;
    /**
     * Sixteen buttons, one per target screen; btn_semua_saluran opens SemuaSaluranActivity, the
     * same screen AnakActivity reaches through its btn_cari button.
     */
    Button btn_semua_saluran, btn_tvri, btn_nasional, btn_lokal, btn_religi, btn_pengetahuan, btn_hiburan, btn_anak, btn_film,
            btn_musik, btn_olahraga, btn_internasional, btn_malaysia, btn_alquran, btn_radio, btn_tanpa_kategori;
    private HelperUtils helperUtils;
    /**
     * Holds the latest VPN check result, set in onCreate and again in onResume.
     */
    private boolean vpnStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Ad SDK setup runs before the VPN check, so it happens even on a launch that exits
        // immediately afterwards.
        StartAppAd.disableSplash();
        StartAppSDK.init(this, Kopi.API_REKLAM, false);

        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // System.exit ends the process whichever order it takes with finish; the return keeps
        // onCreate from binding any buttons.
        if (vpnStatus) {
            finish();
            System.exit(0);
            return;
        }

        btn_semua_saluran = findViewById(R.id.btn_semua_saluran);
        btn_tvri = findViewById(R.id.btn_tvri);
        btn_nasional = findViewById(R.id.btn_nasional);
        btn_lokal = findViewById(R.id.btn_lokal);
        btn_religi = findViewById(R.id.btn_religi);
        btn_pengetahuan = findViewById(R.id.btn_pengetahuan);
        btn_hiburan = findViewById(R.id.btn_hiburan);
        btn_anak = findViewById(R.id.btn_anak);
        btn_film = findViewById(R.id.btn_film);
        btn_musik = findViewById(R.id.btn_musik);
        btn_olahraga = findViewById(R.id.btn_olahraga);
        btn_internasional = findViewById(R.id.btn_internasional);
        btn_malaysia = findViewById(R.id.btn_malaysia);
        btn_alquran = findViewById(R.id.btn_alquran);
        btn_radio = findViewById(R.id.btn_radio);
        btn_tanpa_kategori = findViewById(R.id.btn_tanpa_kategori);


        // All sixteen listeners follow one pattern: build the intent, finish this menu, then start
        // the target, overwriting the shared intent field on each click.
        btn_semua_saluran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, SemuaSaluranActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_tvri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, TvriActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_nasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, NasionalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_lokal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, LokalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_religi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, ReligiActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_pengetahuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, PengetahuanActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_hiburan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, HiburanActivity.class);
                finish();
                startActivity(intent);
            }
        });

        // Opens AnakActivity, which loads its own channel list when it is created.
        btn_anak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, AnakActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, FilmActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_musik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, MusikActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_olahraga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, OlahragaActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_internasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, InternasionalActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_malaysia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, MalaysiaActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_alquran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, AlquranActivity.class);
                finish();
                startActivity(intent);
            }
        });

        btn_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, RadioActivity.class);
                finish();
                startActivity(intent);
            }
        });

        // Last category button; like the others, it leaves no menu instance behind once the target
        // screen starts.
        btn_tanpa_kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(CategoryActivity.this, TanpaKategoriActivity.class);
                finish();
                startActivity(intent);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on each focus gain because the immersive flags can be cleared while the
            // window is covered; sticky mode lets a swipe reveal the bars only briefly.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the menu, and MenuActivity is started explicitly so Back
        // always leads there.
        super.onBackPressed();
        intent = new Intent(CategoryActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check VPN connection
        helperUtils = new HelperUtils();
        vpnStatus = helperUtils.isVpnConnectionAvailable();
        // Checked on every return to the foreground, so a VPN enabled in the meantime ends the
        // process as soon as this screen resumes.
        if (vpnStatus) {
            finish();
            System.exit(0);
        }
    }
}
