// Stand-in for the MMC framework's fragment contract (oms.mmc.util, a vendor library no registry
// serves): FyBaseFragment implements it and calls none of its members, so it holds none.
package oms.mmc.util;

public interface FragmentContract {
}
