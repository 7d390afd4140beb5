// Stand-in for the MMC framework's base fragment (oms.mmc.app.fragment, a vendor library no registry
// serves): a Fragmentation SupportFragment with the two option switches its subclasses set. Nothing in
// the tree says what they turn on or reads them, so they are only kept.
package oms.mmc.app.fragment;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMMCFragment extends SupportFragment {
    private boolean primaryOption = true;
    private boolean secondaryOption = true;

    public void setPrimaryOption(boolean enabled) {
        primaryOption = enabled;
    }

    public void setSecondaryOption(boolean enabled) {
        secondaryOption = enabled;
    }
}
