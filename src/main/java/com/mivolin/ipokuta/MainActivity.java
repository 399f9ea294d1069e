/*
 * Shows whether a speed is over the limit of the chosen road type and which fine band the excess
 * falls into. The speed comes from location updates, converted from m/s to km/h, or from a seek
 * bar whose km/h per step depends on the preset when the auto checkbox is cleared. Preset buttons
 * go through presetChange, which sets the limit, the fine table and the step size, and saves the
 * choice. Every speed source ends in handleSpeed, which draws the speed, its colour and the fine.
 * These methods share currentSpeed, maxAllowedSpeed, maxSpeedCoefficient and rangeContainer as
 * fields.
 */
package com.mivolin.ipokuta;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mivolin.ipokuta.model.CityRangeContainer;
import com.mivolin.ipokuta.model.OutOfCityContainer;
import com.mivolin.ipokuta.model.Range;
import com.mivolin.ipokuta.model.RangeContainer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SherlockActivity implements LocationListener {

    // google mobile advertisements
    private AdView adView;
    private ApplicationStorage applicationStorage;
    private Button btnUrban;
    private Button btnExtraUrban;
    private Button btnHighway;
    private SeekBar speedSeekBar;
    private TextView tvPenalty;
    private TextView tvSpeed;
    private TextView tvSpeedLabel;
    private CheckBox speedCheckBox;
    private RangeContainer rangeContainer;
    private List<Range> urbanList;
    private List<Range> extraUrbanList;
    /**
     * Speed in km/h that handleSpeed shows; the seek bar listener and onLocationChanged both write
     * it.
     */
    private float currentSpeed = 0f;
    /**
     * km/h per seek bar step: 1.2 for urban, 1.6 for extra-urban and 2.0 for highway.
     */
    private float maxSpeedCoefficient;
    private int maxAllowedSpeed;
    private LocationManager locationManager;
    private String provider;
    /**
     * When true, location fixes update currentSpeed and the seek bar is disabled; the auto
     * checkbox keeps this flag in step.
     */
    private boolean isSpeedUpdateEnabled = true; // by default speed is measured from gps

    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The lists must exist before initializeSavedPreset, because presetChange wraps them in a
        // range container.
        fillPenaltyList();

        applicationStorage = new ApplicationStorage(getApplicationContext());

        setElements();
        // Needs the buttons and seek bar from setElements, and sets rangeContainer, which
        // handleSpeed reads just below.
        initializeSavedPreset();

        // Only the GPS provider's enabled state is checked; when it is off, the settings dialog is
        // offered.
        boolean isGpsAvailable = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);

        handleSpeed();

        if (!isGpsAvailable) {
            showSettingsAlert();
        }

        // Get the location manager
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Define the criteria how to select the location provider
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Because enabledOnly is false, the provider returned may be one that is currently
        // disabled; onResume subscribes to it.
        provider = locationManager.getBestProvider(criteria, false);


        // Create the ad.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
                .build();  // build request

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.menu_share:
                // An ACTION_SEND plain-text intent lets the user pick any app that accepts text to
                // share the message.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey there, \n" +
                        "\n" +
                        "Check this amazing application I found\n" +
                        "https://play.google.com/store/apps/details?id=com.mivolin.ipokuta"
                );
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                // Returning true marks the item as handled; ids not listed here fall through to
                // the superclass.
                return true;
            case R.id.menu_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;
            case R.id.menu_fine_list:
                Intent fineListIntent = new Intent(this, FineListActivity.class);
                startActivity(fineListIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // The ad view is released before the superclass tears the activity down.
            adView.destroy();
        }
        super.onDestroy();
    }


    private void fillPenaltyList() {

        urbanList = new ArrayList<Range>();
        // Each Range pairs two bounds with a fine text, and the bounds are matched against the
        // km/h over the limit that handleSpeed passes in. Neighbouring bands share their boundary
        // value, so 6 ends the first band and starts the second; the container class decides which
        // band owns an exact boundary. The last band, 60 to 999, covers any larger excess.
        urbanList.add(new Range(0,6,"napomenutie"));
        urbanList.add(new Range(6,10,"20 €"));
        urbanList.add(new Range(10,15,"40 €"));
        urbanList.add(new Range(15,19,"50 €"));
        urbanList.add(new Range(19,25,"90 €"));
        urbanList.add(new Range(25,30,"140 €"));
        urbanList.add(new Range(30,35,"200 €"));
        urbanList.add(new Range(35,40,"280 €"));
        urbanList.add(new Range(40,45,"360 €"));
        urbanList.add(new Range(45,50,"440 €"));
        urbanList.add(new Range(50,55,"540 €"));
        urbanList.add(new Range(55,60,"650 €"));
        urbanList.add(new Range(60,999,"Správne konanie"));

        // presetChange uses this table for both the extra-urban and the highway presets.
        extraUrbanList = new ArrayList<Range>();
        extraUrbanList.add(new Range(0,6,"napomenutie"));
        extraUrbanList.add(new Range(6,15,"20 €"));
        extraUrbanList.add(new Range(15,25,"40 €"));
        extraUrbanList.add(new Range(25,29,"50 €"));
        extraUrbanList.add(new Range(29,35,"130 €"));
        extraUrbanList.add(new Range(35,40,"200 €"));
        extraUrbanList.add(new Range(40,45,"300 €"));
        extraUrbanList.add(new Range(45,50,"400 €"));
        extraUrbanList.add(new Range(50,55,"520 €"));
        extraUrbanList.add(new Range(55,60,"650 €"));
        extraUrbanList.add(new Range(60,999,"Správne konanie"));
    }

    private void setElements() {
        btnUrban = (Button) findViewById(R.id.preset_urban);
        btnExtraUrban = (Button) findViewById(R.id.preset_extra_urban);
        btnHighway = (Button) findViewById(R.id.preset_highway);

        tvPenalty = (TextView) findViewById(R.id.penalty);
        tvSpeed = (TextView) findViewById(R.id.current_speed);
        tvSpeedLabel = (TextView) findViewById(R.id.actual_speed_label);
        speedSeekBar = (SeekBar) findViewById(R.id.speedSeekBar);
        // The listeners set here write currentSpeed and call handleSpeed, so they rely on
        // rangeContainer being set before they first fire.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls from presetChange and the checkbox
                // also recompute currentSpeed from the bar. Example: urban step 1.2 and progress
                // 50 give 60.0 km/h.
                currentSpeed = seekBarSpeed(progress);
                handleSpeed();
            }
        });

        speedCheckBox = (CheckBox) findViewById(R.id.speed_auto);
        speedCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The seek bar is usable only while GPS mode is off. Turning GPS mode on zeroes
                // the bar, and with it currentSpeed, until the next fix. Turning it off shows the
                // bar's speed in place of the last fix.
                speedSeekBar.setEnabled(!isChecked);
                isSpeedUpdateEnabled = isChecked;
                if (isSpeedUpdateEnabled) // reset to 0 speed
                    speedSeekBar.setProgress(0);
                else {
                    currentSpeed = seekBarSpeed(speedSeekBar.getProgress());
                    handleSpeed();
                }
            }
        });

        // Starts in GPS mode to match isSpeedUpdateEnabled; the checkbox listener runs only if
        // this changes the checked state.
        speedCheckBox.setChecked(true);

        speedSeekBar.setProgress(0);
    }


    public void presetChangeClick(View v) {
        presetChange(v);
        // presetChange reaches handleSpeed only through onProgressChanged, and only when the bar
        // position moves. This call also refreshes the display when the position stays the same
        // but the limit and fine table have changed.
        handleSpeed();
    }

    /**
     * Maps the saved key to its button and applies it as if clicked, which saves the same key
     * again.
     */
    private void initializeSavedPreset() {
        String preset = applicationStorage.getPreset();
        View v = null;

        if (preset.equals(Constant.PRESET_URBAN))
            v = btnUrban;
        if (preset.equals(Constant.PRESET_EXTRA_URBAN))
            v = btnExtraUrban;
        if (preset.equals(Constant.PRESET_HIGHWAY))
            v = btnHighway;

        presetChange(v);
    }

    public void presetChange(View v) {
        // Clears all highlights first, so only the button selected at the end shows as active.
        disableButtonsSelection();

        switch (v.getId()) {
            case R.id.preset_urban:
                maxAllowedSpeed = Constant.SPEED_URBAN;
                applicationStorage.setPreset(Constant.PRESET_URBAN);
                rangeContainer = new CityRangeContainer(urbanList);
                maxSpeedCoefficient = 1.2f;
                break;
            case R.id.preset_extra_urban:
                maxAllowedSpeed = Constant.SPEED_EXTRA_URBAN;
                applicationStorage.setPreset(Constant.PRESET_EXTRA_URBAN);
                rangeContainer = new OutOfCityContainer(extraUrbanList);
                maxSpeedCoefficient = 1.6f;
                break;
            case R.id.preset_highway:
                maxAllowedSpeed = Constant.SPEED_HIGHWAY;
                applicationStorage.setPreset(Constant.PRESET_HIGHWAY);
                rangeContainer = new OutOfCityContainer(extraUrbanList);
                maxSpeedCoefficient = 2.0f;
                break;
        }

        // Turns the shown speed into a bar position under the new step size. The cast truncates,
        // so the speed can drop a little: 61.2 km/h switched from urban to extra-urban gives 61.2
        // / 1.6 = 38.25, position 38, and then 60.8 km/h. If the position changes,
        // onProgressChanged overwrites currentSpeed with that value, even in GPS mode.
        speedSeekBar.setProgress((int) (currentSpeed / maxSpeedCoefficient));

        v.setSelected(true);
    }


    private void disableButtonsSelection() {
        btnUrban.setSelected(false);
        btnExtraUrban.setSelected(false);
        btnHighway.setSelected(false);
    }

    /**
     * The speed for a seek bar position, rounded to the two shown decimals, as 1.2f × 50 is a
     * little over 60 and would take the next fine.
     */
    private float seekBarSpeed(int progress) {
        return Math.round(maxSpeedCoefficient * progress * 100) / 100f;
    }

    /**
     * The label tells GPS mode from manual mode. The number is green up to and including the limit
     * and red above it, and the fine comes from rangeContainer.
     */
    private void handleSpeed() {

        if (isSpeedUpdateEnabled)
            tvSpeedLabel.setText(R.string.actual_speed);
        else
            tvSpeedLabel.setText(R.string.manual_speed_label);

        DecimalFormat decimalFormat = new DecimalFormat();

        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // The decimal separator is fixed to a dot and exactly two fraction digits are shown,
        // whatever the device locale, so 60 shows as 60.00.
        dfs.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(dfs);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);
        tvSpeed.setText(decimalFormat.format(currentSpeed));

        if (currentSpeed <= maxAllowedSpeed) {
            tvSpeed.setTextColor(getResources().getColor(R.color.green));
        } else {
            tvSpeed.setTextColor(getResources().getColor(R.color.red));
        }

        // how much the allowed speed is exceeded
        float speedDifference = currentSpeed - maxAllowedSpeed;

        // Under the limit the difference is negative. Example: an urban limit of 50 and a speed of
        // 61.2 km/h give an excess of 11.2, which is looked up in the urban table.
        String penalty = rangeContainer.getFineBySpeed(speedDifference);
        // A null fine is shown as a dash.
        if (penalty == null)
            penalty = "-";
        tvPenalty.setText(penalty);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks for fixes at most every 100 ms and 1 m of movement. onPause removes the same
        // listener, so no fixes arrive while the activity is paused.
        locationManager.requestLocationUpdates(provider, 100, 1, this);
        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }
        // Undoes the registration made in onResume.
        locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are ignored in manual mode, so they do not overwrite the seek bar speed.
        if (isSpeedUpdateEnabled) {
            // getSpeed is in m/s, and multiplying by 3600 / 1000 gives km/h: 15 m/s becomes 54
            // km/h.
            currentSpeed = location.getSpeed() * 3600f / 1000f;
            handleSpeed();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void showSettingsAlert() {
        // The positive button opens the system location settings; the negative button only closes
        // the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle(R.string.gps_settings_title);

        // Setting Dialog Message
        alertDialog.setMessage(R.string.gps_settings_message);

        // On pressing Settings button
        alertDialog.setPositiveButton(R.string.gps_settings_button_label,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        MainActivity.this.startActivity(intent);
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton(R.string.gps_settings_button_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

}
