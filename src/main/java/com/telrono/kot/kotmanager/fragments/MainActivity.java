/*
 * Hosts the app's fragments in R.id.body, starting with SelectDepartmentFragment. It owns two
 * toolbars: one with a back button and a title, and one with a menu button. Fragments switch
 * between them with showToolbarWithTitle and showTitleBase, and they set the shared add-order
 * button. Logging out, from the menu item or from Back with an empty back stack, calls
 * KotUtils.resetTable and returns to LoginActivity when that callback reports completion. It
 * implements VoidKotMarker so that fragments such as CreateBillFragment can attach.
 */
package com.telrono.kot.kotmanager.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.utils.KotUtils;

public class MainActivity extends AppCompatActivity implements VoidKotMarker {

    Toolbar toolbar, toolbarBase;
    TextView titleText,titleBaseText;
    ImageButton addOrderButton, backButton,menuButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBase = (Toolbar) findViewById(R.id.toolbar1);

        addOrderButton = (ImageButton) findViewById(R.id.btnAddOrder);
        titleText = (TextView) findViewById(R.id.txtTitle);
        titleBaseText = (TextView) findViewById(R.id.txtTitleBase);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        menuButton = (ImageButton) findViewById(R.id.btnMenu);

        // Pops the fragment back stack; if popBackStack throws, the body is reset to a fresh
        // SelectTableFragment instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    getSupportFragmentManager().popBackStack();

                }catch(Exception ex){
                    SelectTableFragment fragment=SelectTableFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();
                }

            }
        });
        // Behaves exactly like the back button.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    getSupportFragmentManager().popBackStack();

                }catch(Exception ex){

                    SelectTableFragment fragment=SelectTableFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();
                }
            }
        });
        // Sets the initial toolbar before the first fragment is placed in the body.
        showToolbarWithTitle("Select Department", false);

        SelectDepartmentFragment fragment=SelectDepartmentFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    /**
     * Only menuOff is handled here, by opening the logout dialog; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.menuOff)
            showLogoutDialog();
        else
            return super.onOptionsItemSelected(item);

        return true;
    }

    private void showLogoutDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout !");
        builder.setMessage("Do you want to logout?");
        builder.create();
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Navigation to LoginActivity happens only when resetTable reports through
                // onComplete(Object); the no-argument onComplete does nothing.
                KotUtils.resetTable(new Callback() {
                    @Override
                    public void onComplete(Object result) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finishAffinity();
                    }

                    @Override
                    public void onComplete() {

                    }
                },MainActivity.this);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    /**
     * Shows the toolbar that holds the back button and writes the title into titleBaseText.
     * INVISIBLE keeps the back button's space in the layout, unlike the GONE used for the menu
     * button in showTitleBase.
     */
    public void showToolbarWithTitle(String title,boolean isBackShow) {
        toolbarBase.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        titleBaseText.setText(title);
        if (isBackShow)
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.INVISIBLE);

    }
    /**
     * Switches to toolbarBase and turns off the action bar's own title, so only titleText is
     * shown.
     */
    public void showTitleBase(String title,boolean showMenu){
        toolbarBase.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        titleText.setText(title);
        setSupportActionBar(toolbarBase);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if(showMenu)
            menuButton.setVisibility(View.VISIBLE);
        else
            menuButton.setVisibility(View.GONE);

    }
    /**
     * Fragments share one add-order button and set its icon and click handler when they appear.
     */
    public void setAddOrderIcon(int icon) {
        addOrderButton.setImageResource(icon);
    }
    public void setAddOrderListener(View.OnClickListener listener) {
        addOrderButton.setOnClickListener(listener);
    }
    /**
     * Always returns true.
     */
    @Override
    public boolean onFragmentInteraction() {
        return true;
    }


    /**
     * With no fragment to pop, Back opens the logout dialog instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
           showLogoutDialog();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Calls resetTable with no callback and no context before the activity is destroyed.
        KotUtils.resetTable(null, null);
        super.onDestroy();
    }


}
