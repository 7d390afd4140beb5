package oms.mmc.fortunetelling.independent.ziwei.data;

/**
 * The transformations a palace sends out (宫干四化, 飞星): the natal chart with the four
 * transformations of the stem of one palace, for the 四化 and 飞星 charts.
 */
public class MingPanGongSiHuaComponent extends PanComponent {
    private final MingPan mingPan;
    private final int fromGong;

    MingPanGongSiHuaComponent(MingPan mingPan, int fromGong) {
        super(mingPan.getMingGongIndex(), mingPan.getGongData(fromGong).getTianGan());
        this.mingPan = mingPan;
        this.fromGong = MingGongFactory.mod(fromGong, 12);
        copyGongs(mingPan);
    }

    public MingPan getMingPan() {
        return mingPan;
    }

    /** Branch of the palace whose stem transforms. */
    public int getFromGong() {
        return fromGong;
    }

    /** Branch of the palace the transformation with this id (化禄 ... 化忌) flies into, or -1. */
    public int getTargetGong(int siHuaId) {
        for (int zhi = 0; zhi < 12; zhi++) {
            for (Star star : getGong(zhi).getStars()) {
                if (star.getSiHuaStar() != null && star.getSiHuaStar().getId() == siHuaId) {
                    return zhi;
                }
            }
        }
        return -1;
    }
}
