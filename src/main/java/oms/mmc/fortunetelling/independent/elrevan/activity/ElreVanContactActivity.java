/*
 * Hosts the contact list fragment in the shared base container and sets the action bar's title and
 * up button, which closes the screen. It also forwards activity results to the fragment. initView
 * either reuses the fragment the fragment manager kept under its class simple name, or creates one
 * with the launching intent's extras as arguments and adds it under that tag. That tag is what
 * lets the restore lookup find the fragment again.
 */
package oms.mmc.fortunetelling.independent.elrevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.talvavan.elrevan.lib.system.ui.fragment.ElreVanContactListFragment;

import oms.mmc.fast.base.BaseFastActivity;
import oms.mmc.fast.databinding.BaseContainerBinding;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

public final class ElreVanContactActivity extends BaseFastActivity<BaseContainerBinding> {

  /**
   * Kept so onActivityResult can forward results; initView sets it on both the restored and the
   * fresh path, and it is null before initView runs.
   */
  public Fragment contactListFragment;

  @Override
  public void initView() {
    // A re-created activity gets its fragment back from the fragment manager, so none is added.
    Fragment restored = getSupportFragmentManager()
        .findFragmentByTag(ElreVanContactListFragment.class.getSimpleName());
    if (restored != null) {
      this.contactListFragment = restored;
      return;
    }
    Fragment contactListFragment = new ElreVanContactListFragment();
    Bundle bundle = getIntent().getExtras();
    // When the activity is launched without extras, the fragment still gets an empty Bundle, so
    // its arguments are not null.
    if (bundle == null) {
      bundle = new Bundle();
    }
    contactListFragment.setArguments(bundle);

    this.contactListFragment = contactListFragment;
    getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.base_container, contactListFragment, ElreVanContactListFragment.class.getSimpleName())
        .commit();
  }

  @Override
  public BaseContainerBinding createBinding() {
    BaseContainerBinding inflate = BaseContainerBinding.inflate(getLayoutInflater());
    return inflate;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // If initView has not run yet, only the superclass sees the result.
    if (contactListFragment != null) {
      contactListFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.elrevan_contact_list_title);
    }
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow just finishes the activity rather than navigating to a parent screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
