/*
 * Tests a MingPan chart against a fixed set of patterns and reports the ones that match as indices
 * 0 to 71. The constructor reads the 命宫 (from getMingGongIndex) and the palaces at offsets +6, -4,
 * +4, -1 and +1 from it, and caches their stars once in id-keyed maps and a list. Most pattern
 * methods then look up star ids in those caches, compare mingGongDiZhi with fixed values, or
 * inspect getSiHuaStar ids. A few read other palaces straight from the MingPan by fixed index.
 * getGeJuIndex calls every pattern method in index order and collects the indices that pass, with
 * indices 0 to 50 also gated on a score.
 */
package oms.mmc.elrevan.model;

import com.talvavan.elrevan.lib.system.ui.fragment.PositionConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.debug.Logger;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanAdapter2;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;

/**
 * <p>格局判断</p>
 * <p>
 * 每个格局对应一个判断方法。
 * </p>
 */
public class GeJuPanDuan implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Every star of the 命宫 keyed by getId(), with no type filter despite the name; a later star
    * with the same id replaces an earlier one.
    */
   private HashMap<Integer, Star> mingGongMainStars = new HashMap<Integer, Star>();
   /**
    * Every star of the palace at offset -1 from the 命宫, keyed by id; the flanking checks pair it
    * against rightGongMainStars.
    */
   private HashMap<Integer, Star> leftGongMainStars = new HashMap<Integer, Star>();
   /**
    * Every star of the palace at offset +1 from the 命宫, keyed by id.
    */
   private HashMap<Integer, Star> rightGongMainStars = new HashMap<Integer, Star>();
   /**
    * Union of the stars in the +6, -4 and +4 palaces and the 命宫, keyed by id. The 命宫 loop runs
    * last, so on a shared id the 命宫 star is the one kept.
    */
   private HashMap<Integer, Star> sfszhengStars = new HashMap<Integer, Star>();
   /**
    * Stars of the +6, -4 and +4 palaces only, keyed by id; unlike sfszhengStars it leaves out the
    * 命宫, so a method can tell "in the 命宫" apart from "in the other three".
    */
   private HashMap<Integer, Star> sanFangStars = new HashMap<Integer, Star>();
   /**
    * The same four palaces as sfszhengStars, but as a list in the order +6, -4, +4, 命宫. It keeps
    * duplicates and every star type, so loops over it see each star object, not one per id.
    */
   private List<Star> sfszMainStars = new ArrayList<Star>();
   /**
    * Chart all lookups come from; it is held for the object's lifetime because several methods
    * read palaces from it on demand.
    */
   private MingPan mMingPan;

   /**
    * Cached once, so the 命宫 checks do not repeat the getMingGongIndex lookup.
    */
   private GongData mingGongData;//命宫

   /**
    * Compared against fixed values 0 to 11 by most pattern methods to restrict a pattern to
    * particular branches.
    */
   private int mingGongDiZhi;//命宫地支

   /**
    * Everything the cached fields hold is built here, so the pattern methods that read them depend
    * on this having run on a fully populated MingPan.
    */
   public GeJuPanDuan(MingPan mingPan) {
      this.mMingPan = mingPan;
      int mingGongIndex = mMingPan.getMingGongIndex();
      mingGongData = mMingPan.getGongData(mingGongIndex);
      mingGongDiZhi = mingGongData.getDiZhi();
      List<Star> mingStars = mingGongData.getStars();

      // Raw sums such as 10 + 6 = 16 or 1 - 4 = -3 are passed to normalizeGongIndex before
      // getGongData is called, so the offset arithmetic can ignore the ends of the range.
      int sangMenIndex = MingPanAdapter2.normalizeGongIndex(mingGongIndex + 6);
      int duiGongIndex = MingPanAdapter2.normalizeGongIndex(mingGongIndex - 4);
      int sanFangIndex = MingPanAdapter2.normalizeGongIndex(mingGongIndex + 4);
      int leftGongIndex = MingPanAdapter2.normalizeGongIndex(mingGongIndex - 1);
      int rightGongIndex = MingPanAdapter2.normalizeGongIndex(mingGongIndex + 1);

      // sfStars gathers the three non-命宫 palaces of the group so they can fill both sfszhengStars
      // and sanFangStars in one pass.
      List<Star> sfStars = new ArrayList<Star>();
      GongData sangMenGongData = mMingPan.getGongData(sangMenIndex);
      GongData duiGongGongData = mMingPan.getGongData(duiGongIndex);
      GongData sanFangGongData = mMingPan.getGongData(sanFangIndex);
      GongData left2GongStars = mMingPan.getGongData(leftGongIndex);
      GongData right2GongStars = mMingPan.getGongData(rightGongIndex);

      sfStars.addAll(sangMenGongData.getStars());
      sfStars.addAll(duiGongGongData.getStars());
      sfStars.addAll(sanFangGongData.getStars());

      // Added before the 命宫 stars, which fixes the list order that the siHua loops over
      // sfszMainStars walk through.
      sfszMainStars.addAll(sfStars);
      sfszMainStars.addAll(mingGongData.getStars());

      // Filling sfszhengStars from sfStars first and from the 命宫 second means a 命宫 star overwrites
      // a same-id star from another palace.
      for (Star star : sfStars) {
         sfszhengStars.put(star.getId(), star);
         sanFangStars.put(star.getId(), star);
      }

      for (Star star : mingStars) {
         mingGongMainStars.put(star.getId(), star);
         sfszhengStars.put(star.getId(), star);
      }

      // The neighbour maps are built from raw star lists, so each flanking test sees stars of any
      // type.
      for (Star star : left2GongStars.getStars()) {
         leftGongMainStars.put(star.getId(), star);
      }

      for (Star star : right2GongStars.getStars()) {
         rightGongMainStars.put(star.getId(), star);
      }
   }

   /**
    * 获得命宫三合两宫的主星
    */
   public HashMap<Integer, Star> getJiaHuiStars() {
      // Builds a fresh map on every call from the +4 and -4 palaces, counting only stars of type
      // 0, 1 or 3, unlike the constructor's unfiltered caches. The local named sangMen holds the
      // +4 palace here.
      int gongIndex = mMingPan.getMingGongIndex();
      int sanFang = MingPanAdapter2.normalizeGongIndex(gongIndex + 4);
      int duiGong = MingPanAdapter2.normalizeGongIndex(gongIndex - 4);
      GongData sangMen = mMingPan.getGongData(sanFang);
      GongData duiGongData = mMingPan.getGongData(duiGong);

      HashMap<Integer, Star> map = new HashMap<Integer, Star>();
      // getTHMStarList returns a newly built ArrayList, so addAll extends that copy and leaves the
      // palace's own star list untouched.
      List<Star> starList = getTHMStarList(sangMen);
      starList.addAll(getTHMStarList(duiGongData));
      for (Star star : starList) {
         map.put(star.getId(), star);
      }
      return map;
   }

   /**
    * 获得某宫主星
    */
   public HashMap<Integer, Star> getMainStarMaps(int gongIndex) {
      // gongIndex goes straight to getGongData without normalizeGongIndex, so the caller must pass
      // an index the MingPan accepts. Only type 0, 1 and 3 stars enter the map.
      HashMap<Integer, Star> map = new HashMap<Integer, Star>();
      GongData gongData = mMingPan.getGongData(gongIndex);
      List<Star> starList = getTHMStarList(gongData);
      for (Star star : starList) {
         map.put(star.getId(), star);
      }
      return map;
   }

   /**
    * 吉祥里命格
    */
   public boolean getJiXiangLiMingGe() {
      // True when star 0 is among the 命宫 stars of any type and mingGongDiZhi is 6.
      Star star0 = mingGongMainStars.get(0);
      return (mingGongDiZhi == 6 && star0 != null);
   }

   /**
    * 君臣庆会格
    */
   public boolean getJunChenQingHuiGe() {
      // Needs star 0 in the 命宫 plus either star 18 or 19 anywhere in the four palaces, or 18 and
      // 19 split across the -1 and +1 neighbours. The neighbours are outside sfszhengStars, so the
      // flanking tests add cases the first test cannot see.
      Star star0 = mingGongMainStars.get(0);
      Star star18 = sfszhengStars.get(18);
      Star star19 = sfszhengStars.get(19);
      Star starleft19 = leftGongMainStars.get(19);
      Star starright18 = rightGongMainStars.get(18);
      Star starleft18 = leftGongMainStars.get(18);
      Star starright19 = rightGongMainStars.get(19);

      if (star0 != null) {
         // A single 18 or 19 in any of the four palaces, the 命宫 included, is enough here; both are
         // not required.
         if (star18 != null || star19 != null) {
            return true;
         }

         if (starleft19 != null && starright18 != null) {
            return true;
         }

         if (starleft18 != null && starright19 != null) {
            return true;
         }
      }


      return false;
   }

   /**
    * 紫府同宫格
    */
   public boolean getZiFuTongGongGe() {
      // Both stars 0 and 6 must sit in the 命宫 itself, with mingGongDiZhi 2 or 8.
      Star star0 = mingGongMainStars.get(0);
      Star star6 = mingGongMainStars.get(6);
      return ((mingGongDiZhi == 2 || mingGongDiZhi == 8) && star0 != null && star6 != null);
   }

   /**
    * 紫府朝憨格
    */
   public boolean getZiFuChaoHanGe() {
      // Stars 0 and 6 may be in any of the four palaces, the same one or different ones, with no
      // branch condition.
      Star star0 = sfszhengStars.get(0);
      Star star6 = sfszhengStars.get(6);
      return (star0 != null && star6 != null);
   }

   /**
    * 巨机同宫格
    */
   public boolean getJuJiTongGongGe() {
      // Rebuilds a 命宫 map equal in content to mingGongMainStars and also logs the palace name on
      // every call that reaches this branch.
      if (mingGongDiZhi == 3 || mingGongDiZhi == 9) {
         Logger.log("卯宫:" + mingGongData.getGongName());
         HashMap<Integer, Star> mingGongStars = new HashMap<Integer, Star>();
         for (Star star : mingGongData.getStars()) {
            mingGongStars.put(star.getId(), star);
         }

         Star star9 = mingGongStars.get(9);
         Star star1 = mingGongStars.get(1);
         boolean xiongxing = false;
         // Iterates the map, so for a repeated id only the last-stored star's siHua is checked.
         // Any siHua with id 31 on a 命宫 star vetoes the pattern even when stars 9 and 1 are both
         // present.
         for (Integer i : mingGongStars.keySet()) {
            Star siHua = mingGongStars.get(i).getSiHuaStar();
            if (siHua == null) {
               continue;
            }
            if (siHua.getId() == 31) {
               xiongxing = true;
               break;
            }
         }

         return (star9 != null && star1 != null && !xiongxing);
      }

      return false;
   }

   /**
    * 陕阴朝纲格
    */
   public boolean getShanYinChaoGang() {
      // Palaces at fixed indices 4 and 10 are read directly from the MingPan, and both names are
      // logged on each call, whichever branch the 命宫 is on.
      GongData chenGong = mMingPan.getGongData(4);
      GongData xuGong = mMingPan.getGongData(10);
      Logger.log("辰宮：" + chenGong.getGongName());
      Logger.log("戌宫：" + xuGong.getGongName());
      HashMap<Integer, Star> chenStars = new HashMap<Integer, Star>();
      HashMap<Integer, Star> xuStars = new HashMap<Integer, Star>();
      for (Star star : chenGong.getStars()) {
         chenStars.put(star.getId(), star);
      }
      for (Star star : xuGong.getStars()) {
         xuStars.put(star.getId(), star);
      }

      Star star1 = chenStars.get(1);
      Star star11 = chenStars.get(11);

      Star star11xu = xuStars.get(11);
      Star star1xu = xuStars.get(1);
      // Stars 1 and 11 must share the palace at index 4 while mingGongDiZhi is 4, or share index
      // 10 while mingGongDiZhi is 10. Having them at 4 while mingGongDiZhi is 10 gives false.
      return ((star1 != null && star11 != null && mingGongDiZhi == 4) || (star1xu != null && star11xu != null && mingGongDiZhi == 10));
   }

   /**
    * 机月同梁格
    */
   public boolean getJiYueTongLiangGe() {
      // All four stars 1, 7, 4 and 8 must appear somewhere in the four palaces; the negated OR
      // below is true only when none of the lookups is null.
      Star star1 = sfszhengStars.get(1);
      Star star7 = sfszhengStars.get(7);
      Star star4 = sfszhengStars.get(4);
      Star star8 = sfszhengStars.get(8);

      return !(star1 == null || star7 == null || star4 == null || star8 == null);
   }

   /**
    * 日理中天格
    */
   public boolean getRiLiZhongTianGe() {
      // Star 2 in the 命宫 with mingGongDiZhi 6.
      Star star2 = mingGongMainStars.get(2);
      return (star2 != null && mingGongDiZhi == 6);
   }

   /**
    * 日照雷门格
    */
   public boolean getRiZhaoLeiMenGe() {
      // Same star as getRiLiZhongTianGe but with mingGongDiZhi 3, so at most one of the two can
      // hold for a chart.
      Star star2 = mingGongMainStars.get(2);
      return (star2 != null && mingGongDiZhi == 3);
   }

   /**
    * 日月同宫格
    */
   public boolean getRiYueTongGongGe() {
      // Stars 2 and 7 together in the 命宫, on branch 1 or 7.
      Star star2 = mingGongMainStars.get(2);
      Star star7 = mingGongMainStars.get(7);
      return (star2 != null && star7 != null && (mingGongDiZhi == 1 || mingGongDiZhi == 7));
   }

   /**
    * 日月并明格
    */
   public boolean getRiYueBingMing() {
      // Stars 2 and 7 must first appear in the four palaces; then the fixed palaces decide,
      // independent of where the 命宫 is: 2 at index 5 with 7 at index 9, or 2 at index 4 with 7 at
      // index 10. The local names do not follow these indices.
      Star star2 = sfszhengStars.get(2);
      Star star7 = sfszhengStars.get(7);
      if (star2 != null && star7 != null) {
         List<Star> yuGong = mMingPan.getGongData(5).getStars();
         List<Star> chouGong = mMingPan.getGongData(9).getStars();
         List<Star> chenGong = mMingPan.getGongData(4).getStars();
         List<Star> xuGong = mMingPan.getGongData(10).getStars();
         HashMap<Integer, Star> yinShuiMaps = new HashMap<Integer, Star>();
         HashMap<Integer, Star> chouShuiMaps = new HashMap<Integer, Star>();
         HashMap<Integer, Star> chenShuiMaps = new HashMap<Integer, Star>();
         HashMap<Integer, Star> xuShuiMaps = new HashMap<Integer, Star>();

         for (Star star : yuGong) {
            yinShuiMaps.put(star.getId(), star);
         }

         for (Star star : chouGong) {
            chouShuiMaps.put(star.getId(), star);
         }

         for (Star star : chenGong) {
            chenShuiMaps.put(star.getId(), star);
         }

         for (Star star : xuGong) {
            xuShuiMaps.put(star.getId(), star);
         }
         Star shouTaiYinChouGong = yinShuiMaps.get(2);
         Star shouYueYinChouGong = chouShuiMaps.get(7);
         Star shouTaiYinChenGong = chenShuiMaps.get(2);
         Star shouYueYinChenGong = xuShuiMaps.get(7);

         return ((shouTaiYinChouGong != null && shouYueYinChouGong != null) || (shouTaiYinChenGong != null && shouYueYinChenGong != null));
      }

      return false;
   }


   /**
    * 命主出海格
    */
   public boolean getMingZhuChuHaiGe() {
      //命宫须在未宫
      if (mingGongDiZhi != 7) return false;

      //命宫没有主星
      List<Star> mainStars = getTHMStarList(mingGongData);
      // "Empty" here means no star of type 0, 1 or 3 in the 命宫; stars of other types do not stop
      // the pattern.
      if (mainStars.size() != 0) {
         return false;
      }

      //卯宫须有编号为2的星
      boolean has1 = false;
      // Palaces 3 and 11 are read by fixed index from the raw star lists, so the wanted star may
      // be of any type.
      List<Star> sanfangStar = mMingPan.getGongData(3).getStars();
      for (Star star : sanfangStar) {
         if (star.getId() == 2) {
            has1 = true;
            break;
         }
      }

      if (!has1) {
         return false;
      }

      //亥宫须有编号为7的星
      boolean has2 = false;
      List<Star> siFangstars = mMingPan.getGongData(11).getStars();
      for (Star star : siFangstars) {
         if (star.getId() == 7) {
            has2 = true;
            break;
         }
      }

      return has2;
   }

   /**
    * 巨日同宫格
    */
   public boolean getJuRiTongGongGe() {
      // Branches other than 2 and 8 are rejected before any star is looked at.
      if (mingGongDiZhi != 2 && mingGongDiZhi != 8) return false;
      //命宫（寅宫或申宫）
      GongData gongData = mingGongData;
      HashMap<Integer, Star> allStars = new HashMap<Integer, Star>();
      // Ids are read from what PositionConverter.convertStars returns for the 命宫 stars, not from
      // mingGongMainStars, so the outcome follows that conversion.
      List<Star> stars = PositionConverter.convertStars(gongData.getStars());
      for (Star star : stars) {
         allStars.put(star.getId(), star);
      }

      Star star9 = allStars.get(9);
      Star star2 = allStars.get(2);
      return (star9 != null && star2 != null);
   }

   /**
    * 阳梁昌禄格
    */
   public boolean getYangLiangChangLVge() {
      // All four of stars 2, 8, 17 and 14 must be present somewhere in the four palaces.
      Star star2 = sfszhengStars.get(2);
      Star star8 = sfszhengStars.get(8);
      Star star17 = sfszhengStars.get(17);
      Star star14 = sfszhengStars.get(14);
      return (star14 != null && star8 != null && star17 != null && star2 != null);
   }

   /**
    * 贪武同行格
    */
   public boolean getTanWuTongXing() {
      // Stars 3 and 8 together in the 命宫, on branch 1 or 7.
      Star star3 = mingGongMainStars.get(3);
      Star star8 = mingGongMainStars.get(8);
      return (star3 != null && star8 != null) && (mingGongDiZhi == 1 || mingGongDiZhi == 7);
   }

   /**
    * 将星得地格
    */
   public boolean getJiangXingDeDiGe() {

      // Star 3 in the 命宫 is checked first; the branch must then be 4 or 10.
      Star star3 = mingGongMainStars.get(3);
      if (star3 == null) return false;

      return mingGongDiZhi == 4 || mingGongDiZhi == 10;
   }


   /**
    * 财禄截码格
    */
   public boolean getCaiLvJieMaGe() {
      // Star 15 in the 命宫 is required. Then star 3 on one neighbour must face star 28 or star 14
      // on the other. For example, 3 on the left and 14 on the right fails the first pairing test
      // but passes the second.
      Star starNpo = mingGongMainStars.get(15);
      if (starNpo == null) return false;

      Star left2TianMa = leftGongMainStars.get(3);
      Star right28Npo = rightGongMainStars.get(28);

      Star right2TianMa = rightGongMainStars.get(3);
      Star left28Npo = leftGongMainStars.get(28);

      if ((left2TianMa != null && right28Npo != null) || (right2TianMa != null && left28Npo != null)) {
         return true;
      }

      Star left2Luan = leftGongMainStars.get(14);
      Star right2Luan = rightGongMainStars.get(14);

      return ((left2TianMa != null && right2Luan != null) || (right2TianMa != null && left2Luan != null));
   }

   /**
    * 廉贞文武格
    */
   public boolean getLianZhenWenWu() {
      Star star5 = mingGongMainStars.get(5);
      if (star5 == null) {
         return false;
      }

      // The +4 palace is read again from the MingPan and its raw list scanned, so star 3 of any
      // type there counts.
      int sanFang = MingPanAdapter2.normalizeGongIndex(mMingPan.getMingGongIndex() + 4);
      GongData gongData = mMingPan.getGongData(sanFang);
      List<Star> stars = gongData.getStars();
      boolean has3 = false;
      for (Star star : stars) {
         if (star.getId() == 3) {
            has3 = true;
            break;
         }
      }

      if (!has3) {
         return false;
      }

      // Star 17 or 16 in any of the four palaces, the 命宫 included, completes the pattern.
      Star star17 = sfszhengStars.get(17);
      Star star16 = sfszhengStars.get(16);
      return (star17 != null || star16 != null);
   }

   /**
    * 财荫接引格
    */
   public boolean getCaiYinJieYinGe() {
      // At least one neighbour must hold star 10 carrying a 四化 star, or the result is false
      // before any id is compared. Then a 四化 id of 28 on one side needs star 11 on the
      // opposite side.
      Star left2Star = leftGongMainStars.get(10);
      Star right2Star = rightGongMainStars.get(10);

      if (left2Star == null && right2Star == null) {
         return false;
      }

      Star star1 = left2Star != null ? left2Star.getSiHuaStar() : null;
      Star star2 = right2Star != null ? right2Star.getSiHuaStar() : null;
      if (star1 == null && star2 == null) {
         return false;
      }

      // -1 stands for "no siHua on that side" and cannot equal 28, so a side without one never
      // satisfies the test below.
      int sihuaLeft = star1 != null ? star1.getId() : -1;
      int sihuaRight = star2 != null ? star2.getId() : -1;

      Star rightFuxing = rightGongMainStars.get(11);
      Star leftFux = leftGongMainStars.get(11);

      // Example: left holds star 10 whose siHua id is 28 and right holds star 11, so the first
      // half is true. Star 11 on the same side as that star 10 does not count.
      boolean tianKui = (left2Star != null && sihuaLeft == 28 && rightFuxing != null) || (right2Star != null && sihuaRight == 28 && leftFux != null);
      return tianKui;
   }


   /**
    * 凶权朝汉格
    */
   public boolean getXiongXuChaoHanGe() {
      // Star 5 in the 命宫 on branch 8 or 2.
      Star star5 = mingGongMainStars.get(5);
      if (star5 == null) {
         return false;
      }

      return (mingGongDiZhi == 8 || mingGongDiZhi == 2);

   }

   /**
    * 府相朝汉格
    */
   public boolean getFuXiangChaoHanGe() {
      // Stars 6 and 10 anywhere in the four palaces.
      Star star6 = sfszhengStars.get(6);
      Star star10 = sfszhengStars.get(10);

      return (star6 != null && star10 != null);

   }

   /**
    * 月朗天门格
    */
   public boolean getYueLangTianMenGe() {
      // Star 7 in the 命宫 with mingGongDiZhi 11.
      Star star7 = mingGongMainStars.get(7);
      if (star7 == null) {
         return false;
      }

      return (mingGongDiZhi == 11);
   }

   /**
    * 月生沧海格
    */
   public boolean getYueShengChangHaiGe() {

      // Stars 7 and 4 together in the 命宫 with mingGongDiZhi 0.
      Star star7 = mingGongMainStars.get(7);
      Star star4 = mingGongMainStars.get(4);

      return (star7 != null && star4 != null) && mingGongDiZhi == 0;
   }

   /**
    * 三合货利淡格
    */
   public boolean getSanHeHuoLingTanGe() {

      // Star 8 in the 命宫 is required. Stars 24 and 25 then both in the 命宫, or one in the 命宫 and
      // the other in the three other palaces. Both only in the other three palaces gives false.
      Star star8 = mingGongMainStars.get(8);
      if (star8 == null) {
         return false;
      }

      Star star24 = mingGongMainStars.get(24);
      Star star25 = mingGongMainStars.get(25);

      if (star24 != null && star25 != null) {
         return true;
      }

      Star star25San = sanFangStars.get(25);
      Star star24San = sanFangStars.get(24);

      // Same lookup as star24 above; it is re-read so each half of the return expression names the
      // palace it tests.
      Star star24Ming = mingGongMainStars.get(24);

      return (star25San != null && star24Ming != null) || (star24San != null && star25 != null);
   }

   /**
    * 三合或贪格
    */
   public boolean getSanHeHuoTanGe() {
      // Star 8 in the 命宫 plus star 24 in the 命宫 or in any of the +6, -4 and +4 palaces.
      Star star8 = mingGongMainStars.get(8);
      if (star8 == null) {
         return false;
      }

      Star star24 = mingGongMainStars.get(24);
      if (star24 != null) {
         return true;
      }

      Star star24San = sanFangStars.get(24);

      return star24San != null;
   }

   /**
    * 三合零贪格
    */
   public boolean getSanHeLingTanGe() {
      // Star 8 in the 命宫 plus star 25 in the 命宫 or in any of the other three palaces. It overlaps
      // getSanHeHuoLingTanGe, so one chart can match both.
      Star star8 = mingGongMainStars.get(8);
      if (star8 == null) {
         return false;
      }

      Star star25 = mingGongMainStars.get(25);
      Star star25San = sanFangStars.get(25);

      return star25 != null || star25San != null;
   }

   /**
    * 食中藏羽格
    */
   public boolean getShiZhongYinYu() {
      // Star 9 in the 命宫 on branch 0 or 6.
      Star star9 = mingGongMainStars.get(9);
      if (star9 == null) {
         return false;
      }

      return mingGongDiZhi == 0 || mingGongDiZhi == 6;
   }

   /**
    * 禄马佩印格
    */
   public boolean getLvMaPeiYinGe() {
      // Stars 14, 15 and 10 all in the 命宫 give true directly; otherwise 15 and 10 together fall
      // through to the siHua scan.
      Star star14 = mingGongMainStars.get(14);
      Star star15 = mingGongMainStars.get(15);

      Star starTianMa = mingGongMainStars.get(10);

      if (star14 != null && star15 != null && starTianMa != null) {
         return true;
      }

      if ((star15 != null && starTianMa != null)) {
         Star nextStar = null;
         // 结果取决于最后一颗带四化的星是否为28
         boolean yuanyin = false;
         // Example: 命宫 stars A then B, A with siHua 28 and B with siHua 29. A sets yuanyin true, B
         // resets it, so the result is false. With the order reversed the result is true. Stars
         // without a siHua leave the flag unchanged.
         for (Star star : mingGongData.getStars()) {
            nextStar = star.getSiHuaStar();
            if (nextStar == null) {
               continue;
            }

            if (nextStar.getId() == 28) {
               yuanyin = true;
            } else {
               yuanyin = false;
            }
         }
         return yuanyin;
      }

      return false;
   }

   /**
    * Requires star 15 in the four palaces. Star 14 there also gives true; otherwise any star in
    * sfszhengStars carrying a siHua with id 28 does. The scan walks the map, so it sees one star
    * per id.
    */
   public boolean getlvMaJiaoChi() {
      Star star15 = sfszhengStars.get(15);
      if (star15 == null) {
         return false;
      }
      Star star14 = sfszhengStars.get(14);

      if (star14 != null) {
         return true;
      }

      boolean yuanyin = false;
      for (Integer i : sfszhengStars.keySet()) {
         Star star = sfszhengStars.get(i);
         Star s = star.getSiHuaStar();
         if (s == null) {
            continue;
         }

         if (s.getId() == 28) {
            yuanyin = true;
            break;
         }
      }

      return yuanyin;

   }


   /**
    * 寿星蕊庙
    */
   public boolean getShouXingRuiMiao() {

      // Star 11 in the 命宫 with mingGongDiZhi 6.
      Star star11 = mingGongMainStars.get(11);

      if (star11 == null) return false;

      return mingGongDiZhi == 6;
   }

   /**
    * 七杀格
    */
   public boolean getQiShaGe() {
      // Star 12 in the 命宫 on any of branches 0, 2, 6 or 8.
      Star star12 = mingGongMainStars.get(12);

      if (star12 == null) return false;

      return (mingGongDiZhi == 0 || mingGongDiZhi == 6 || mingGongDiZhi == 2 || mingGongDiZhi == 8);
   }

   /**
    * 英星日庙格
    */
   public boolean getYingXingRiMiaoGe() {
      // Star 13 in the 命宫 on branch 0 or 6.
      Star star13 = mingGongMainStars.get(13);

      if (star13 == null) return false;

      return (mingGongDiZhi == 0 || mingGongDiZhi == 6);
   }

   /**
    * 文贵文华格
    */
   public boolean getWenGuiWenHua() {

      //丑宫
      List<Star> mingGongStars = getTHMStarList(mMingPan.getGongData(1));
      // Despite the local names, this map holds type 0/1/3 stars of the palace at index 1,
      // whichever palace the 命宫 is.
      HashMap<Integer, Star> mingGongStarMaps = new HashMap<Integer, Star>();
      for (Star star : mingGongStars) {
         mingGongStarMaps.put(star.getId(), star);
      }

      Star star17 = mingGongStarMaps.get(17);
      Star star16 = mingGongStarMaps.get(16);

      //未宫
      List<Star> fudeGongStars = getTHMStarList(mMingPan.getGongData(7));
      HashMap<Integer, Star> fudeGongStarMaps = new HashMap<Integer, Star>();
      for (Star star : fudeGongStars) {
         fudeGongStarMaps.put(star.getId(), star);
      }

      Star fudeStar17 = fudeGongStarMaps.get(17);
      Star fudeStar16 = fudeGongStarMaps.get(16);
      // Stars 17 and 16 must share the index-1 palace while mingGongDiZhi is 1, or share the
      // index-7 palace while it is 7.
      return (star17 != null && star16 != null && mingGongDiZhi == 1) || (fudeStar17 != null && fudeStar16 != null && mingGongDiZhi == 7);
   }

   /**
    * True when stars 17 and 16 both appear anywhere in the four palaces, with no branch or type
    * condition.
    */
   public boolean getWenXingGongMingGe() {
      Star star17 = sfszhengStars.get(17);
      Star star16 = sfszhengStars.get(16);

      return (star17 != null && star16 != null);
   }

   /**
    * 紫府接命格
    */
   public boolean getZiFuJieMing() {
      // Star 0 in the 命宫 on branch 8 or 2, plus star 6 on either neighbour; one side is enough.
      Star star0 = mingGongMainStars.get(0);
      if (star0 == null) {
         return false;
      }
      if (mingGongDiZhi != 8 && mingGongDiZhi != 2) {
         return false;
      }
      Star star6Right = rightGongMainStars.get(6);
      Star star6Left = leftGongMainStars.get(6);
      return (star6Right != null || star6Left != null);
   }

   /**
    * 日月接命格
    */
   public boolean getRiYejieMingGe() {
      // Restricted to branch 1 or 7, with star 2 on one neighbour and star 7 on the other, in
      // either orientation.
      if (mingGongDiZhi != 1 && mingGongDiZhi != 7) {
         return false;
      }
      Star left2Sun = leftGongMainStars.get(2);
      Star right7Moon = rightGongMainStars.get(7);

      Star right2Sun = rightGongMainStars.get(2);
      Star left7Moon = leftGongMainStars.get(7);

      return ((left2Sun != null && right7Moon != null) || (right2Sun != null && left7Moon != null));
   }

   /**
    * 拄柔接命格
    */
   public boolean getZhuoRouJieMingGe() {
      // Branch 1 or 7, with stars 18 and 19 split across the two neighbours in either orientation.
      if (mingGongDiZhi != 1 && mingGongDiZhi != 7) {
         return false;
      }

      Star left18 = leftGongMainStars.get(18);
      Star right19 = rightGongMainStars.get(19);

      Star right18 = rightGongMainStars.get(18);
      Star left19 = leftGongMainStars.get(19);

      return ((left18 != null && right19 != null) || (right18 != null && left19 != null));
   }

   /**
    * Same shape as getZhuoRouJieMingGe using stars 17 and 16: branch 1 or 7 and the two split
    * across the neighbours.
    */
   public boolean getChangQuJieMingGe() {

      if (mingGongDiZhi != 1 && mingGongDiZhi != 7) {
         return false;
      }

      Star left17 = leftGongMainStars.get(17);
      Star right16 = rightGongMainStars.get(16);

      Star right17 = rightGongMainStars.get(17);
      Star left16 = leftGongMainStars.get(16);

      return ((left17 != null && right16 != null) || (right17 != null && left16 != null));
   }

   /**
    * 拄佑同宫格
    */
   public boolean getZhuoYouTongGongGe() {
      // Stars 18 and 19 together in the 命宫, on branch 1 or 7.
      if (mingGongDiZhi != 1 && mingGongDiZhi != 7) {
         return false;
      }

      Star star18 = mingGongMainStars.get(18);
      Star star19 = mingGongMainStars.get(19);

      return (star18 != null && star19 != null);
   }

   /**
    * Stars 17 and 16 must both be in the 命宫. Then 18 and 19 both anywhere in the four palaces, or
    * split across the neighbours, completes the pattern.
    */
   public boolean getFuGongWenXingGe() {

      Star star17 = mingGongMainStars.get(17);
      Star star16 = mingGongMainStars.get(16);

      if (star17 == null || star16 == null) {
         return false;
      }

      Star left18 = leftGongMainStars.get(18);
      Star right19 = rightGongMainStars.get(19);

      Star right18 = rightGongMainStars.get(18);
      Star left19 = leftGongMainStars.get(19);
      boolean isZhou = ((left18 != null && right19 != null) || (right18 != null && left19 != null));

      Star zheng18 = sfszhengStars.get(18);
      Star zheng19 = sfszhengStars.get(19);

      return ((zheng18 != null && zheng19 != null) || isZhou);

   }

   /**
    * 上禄畅憨格
    */
   public boolean getShangLvChangHan() {
      // Star 14 in the four palaces gates the scan. Any star in sfszMainStars whose siHua id is 28
      // then gives true; the list form means duplicates and every type are scanned.
      Star star14 = sfszhengStars.get(14);
      if (star14 == null) {
         return false;
      }

      for (Star star : sfszMainStars) {
         Star nextStar = star.getSiHuaStar();
         if (nextStar == null) {
            continue;
         }
         if (nextStar.getId() == 28) {
            return true;
         }

      }
      return false;
   }

   /**
    * 三奇聚会格
    */
   public boolean getSanQiJiaHui() {

      // Each flag records that some star in the four palaces carries the given siHua id. The loop
      // does not stop early, so all three ids are collected in one pass. All three must be found.
      boolean hasLu = false;
      boolean hasQun = false;
      boolean hasYuan = false;

      for (Star star : sfszMainStars) {
         Star nextStar = star.getSiHuaStar();
         if (nextStar == null) {
            continue;
         }
         int siHuaId = nextStar.getId();
         if (siHuaId == 29) {
            hasLu = true;
         } else if (siHuaId == 30) {
            hasQun = true;
         } else if (siHuaId == 28) {
            hasYuan = true;

         }
      }

      return hasLu && hasQun && hasYuan;

   }

   /**
    * 权禄群丰格
    */
   public boolean getQuanLvQunFengGe() {
      // Both a siHua-bearing star with id 29 and one with id 28 must be found; the ids may come
      // from any of the four palaces.
      boolean quan = false;
      boolean yuan = false;
      for (Star star : sfszMainStars) {
         Star nextStar = star.getSiHuaStar();
         if (nextStar == null) {
            continue;
         }
         // 只要求带四化，比较的是星本身的编号
         int starId = star.getId();
         if (starId == 29) {
            quan = true;
         } else if (starId == 28) {
            yuan = true;
         }
      }

      return quan && yuan;
   }

   /**
    * 科权禄捷格
    */
   public boolean getKeQuanLvJieGe() {
      // Star ids of the +1 neighbour are tested directly, not their siHua. Any of 28, 29 or 30
      // there sets isRight.
      boolean isRight = false;
      for (Integer i : rightGongMainStars.keySet()) {
         Star star = rightGongMainStars.get(i);
         if (star == null) {
            continue;
         }
         int starId = star.getId();
         if (starId == 28 || starId == 29 || starId == 30) {
            isRight = true;
            break;
         }
      }

      // The -1 neighbour needs its own 28, 29 or 30; the pattern requires both sides.
      boolean isLeft = false;
      for (Integer i : leftGongMainStars.keySet()) {
         Star star = leftGongMainStars.get(i);
         if (star == null) {
            continue;
         }
         int starId = star.getId();
         if (starId == 28 || starId == 29 || starId == 30) {
            isLeft = true;
            break;
         }
      }

      return isLeft && isRight;
   }

   /**
    * 甲第登科格
    */
   public boolean getJiaDiDengKeGe() {
      // The 命宫 must hold star 30 among its type 0, 1 or 3 stars; a star 30 of another type does
      // not count.
      List<Star> mainStar = getTHMStarList(mingGongData);

      boolean isMainTrue = false;
      for (Star star : mainStar) {
         if (star.getId() == 30) {
            isMainTrue = true;
            break;
         }
      }

      if (!isMainTrue) {
         return false;
      }

      boolean isSanFangTrue = false;
      // Star 29 may sit in any of the four palaces and be of any type, since sfszhengStars is
      // unfiltered.
      for (Integer i : sfszhengStars.keySet()) {
         Star star = sfszhengStars.get(i);
         if (star == null) {
            continue;
         }

         if (star.getId() == 29) {
            isSanFangTrue = true;
            break;
         }
      }

      return isSanFangTrue;
   }

   /**
    * 科名会录格
    */
   public boolean getKeMingHuiLv() {
      // Same 命宫 test for star 30 as getJiaDiDengKeGe; only the second id differs.
      List<Star> mainStar = getTHMStarList(mingGongData);

      boolean isMainTrue = false;
      for (Star star : mainStar) {
         if (star.getId() == 30) {
            isMainTrue = true;
            break;
         }
      }

      if (!isMainTrue) {
         return false;
      }

      // Star 28 anywhere in the four palaces completes it, so a chart with both 29 and 28 there
      // matches both patterns.
      boolean isSanFangTrue = false;
      for (Integer i : sfszhengStars.keySet()) {
         Star star = sfszhengStars.get(i);
         if (star == null) {
            continue;
         }

         if (star.getId() == 28) {
            isSanFangTrue = true;
            break;
         }
      }

      return isSanFangTrue;
   }


   /**
    * 坐贵向贵格
    */
   public boolean getZuoGuiXiangGuiGe() {

      Star star20 = mingGongMainStars.get(20);
      Star star21 = mingGongMainStars.get(21);

      if (star20 == null && star21 == null) {
         return false;
      }
      // Either 20 or 21 must be in the 命宫. The result is then true when the other one appears in
      // the +4 or -4 palace, as returned by getJiaHuiStars.
      HashMap<Integer, Star> maps = getJiaHuiStars();
      // getJiaHuiStars counts only type 0, 1 or 3 stars, so a 20 or 21 of another type in the ±4
      // palaces is ignored here.
      Star happy21 = maps.get(21);

      if ((star20 != null && happy21 != null)) {
         return true;
      }

      Star happy20 = maps.get(20);
      if (star21 != null && happy20 != null) {
         return true;
      }
      return false;

   }

   /**
    * 天乙拱命格
    */
   public boolean getTianYiGongMingGe() {
      // Stars 20 and 21 both present in the four palaces, the 命宫 included.
      Star star20 = sfszhengStars.get(20);
      Star star21 = sfszhengStars.get(21);
      return (star20 != null && star21 != null);
   }

   /**
    * 火羊局
    */
   public boolean getHuoYangJu() {

      // Logs every star name in the four palaces on each call, including each time getGeJuIndex
      // runs.
      for (Integer i : sfszhengStars.keySet()) {
         Star starTest = sfszhengStars.get(i);
         if (starTest != null) {
            Logger.log("三方四正2："+starTest.getStarName());
         }
      }

      Star star22 = sfszhengStars.get(22);
      Star star24 = sfszhengStars.get(24);

      Star star25 = sfszhengStars.get(25);
      Star star23 = sfszhengStars.get(23);
      // Needs 22 and 24 present with 25 and 23 both absent. getLingTuoGe needs the exact opposite
      // presence, so the two never match together.
      return (star22 != null && star24 != null && star25 == null && star23 == null);
   }

   /**
    * 铃陀格
    */
   public boolean getLingTuoGe() {


      // Mirror of getHuoYangJu: 25 and 23 present while 22 and 24 are absent, all over the four
      // palaces.
      Star star22 = sfszhengStars.get(22);
      Star star24 = sfszhengStars.get(24);

      Star star25 = sfszhengStars.get(25);
      Star star23 = sfszhengStars.get(23);

      return (star22 == null && star24 == null && star25 != null && star23 != null);
   }

   /**
    * 擎羊日耄格
    */
   public boolean getQingYangRiMaoGe() {
      // Star 22 in the 命宫 on any of branches 1, 4, 7 or 10.
      Star star22 = mingGongMainStars.get(22);
      if (star22 == null) {
         return false;
      }

      return (mingGongDiZhi == 1 || mingGongDiZhi == 4 || mingGongDiZhi == 7 || mingGongDiZhi == 10);
   }

   /**
    * 马头带剑格
    */
   public boolean getMaTouDaiJianGe() {

      // Star 22 in the 命宫 with mingGongDiZhi 6, a branch not covered by getQingYangRiMaoGe.
      Star star22 = mingGongMainStars.get(22);
      if (star22 == null) {
         return false;
      }

      return (mingGongDiZhi == 6);
   }

   /**
    * 机聚猫佑格
    */
   public boolean getJiJuMaoYouGe() {
      // Stars 0 and 8 together in the 命宫 on branch 3 or 9.
      Star star0 = mingGongMainStars.get(0);
      Star star8 = mingGongMainStars.get(8);

      if (star0 == null || star8 == null) {
         return false;
      }

      return (mingGongDiZhi == 3 || mingGongDiZhi == 9);
   }

   /**
    * 巨机化佑格
    */
   public boolean getJuJiHuaYouGe() {
      // Stars 9 and 1 in the 命宫 and mingGongDiZhi 9 are checked before any siHua is read.
      Star star9 = mingGongMainStars.get(9);
      Star star1 = mingGongMainStars.get(1);

      if (star9 == null || star1 == null) {
         return false;
      }

      if (mingGongDiZhi != 9) {
         return false;
      }

      // Only type 0, 1 or 3 stars are scanned. getJuJiTongGongGe scans all types, so when the only
      // siHua-31 star has another type both patterns come out false.
      List<Star> mainStars = getTHMStarList(mingGongData);
      for (Star star : mainStars) {
         Star nextStar = star.getSiHuaStar();
         if (nextStar == null) {
            continue;
         }

         if (nextStar.getId() == 31) {
            return true;
         }
      }

      return false;
   }

   /**
    * 日月反背格
    */
   public boolean getRiYueFanBeiGe() {

      // Star 7 in the index-4 palace (type 0, 1 or 3) gates both branches below.
      HashMap<Integer, Star> chenStars = getMainStarMaps(4);
      Star star7Chen = chenStars.get(7);
      if (star7Chen == null) {
         return false;
      }
      Star star2Ming = mingGongMainStars.get(2);
      // With that gate met, star 2 in the 命宫 on branch 10 matches; otherwise star 2 in the
      // index-10 palace with the 命宫 on branch 4 does.
      if ((star2Ming != null) && (mingGongDiZhi == 10)) {
         return true;
      }

      HashMap<Integer, Star> xuStars = getMainStarMaps(10);
      Star star2Xu = xuStars.get(2);
      if ((star2Xu != null) && (mingGongDiZhi == 4)) {
         return true;
      }

      return false;
   }

   /**
    * 量马飘荡格
    */
   public boolean getLiangMaPiaoDangGe() {
      // Stars 11 and 15 together in the 命宫, on any of branches 2, 5, 8 or 11.
      Star star11 = mingGongMainStars.get(11);
      Star star15 = mingGongMainStars.get(15);

      if (star11 == null || star15 == null) {
         return false;
      }
      return (mingGongDiZhi == 5 || mingGongDiZhi == 11 || mingGongDiZhi == 2 || mingGongDiZhi == 8);
   }

   /**
    * 贞杀同宫格
    */
   public boolean getZhenSaTongGongGe() {

      // Stars 5 and 12 together in the 命宫, on branch 1 or 7.
      Star star5 = mingGongMainStars.get(5);
      Star star12 = mingGongMainStars.get(12);

      if (star5 == null || star12 == null) {
         return false;
      }

      return (mingGongDiZhi == 1 || mingGongDiZhi == 7);

   }

   /**
    * 刑仇隐格
    */
   public boolean getXingChouYinGe() {

      // Stars 5, 10 and 22 all in the 命宫 on branch 6 or 0.
      Star star5 = mingGongMainStars.get(5);
      Star star10 = mingGongMainStars.get(10);
      Star star22 = mingGongMainStars.get(22);

      if (star5 == null || star10 == null || star22 == null) {
         return false;
      }

      return (mingGongDiZhi == 6 || mingGongDiZhi == 0);
   }

   /**
    * 巨逢四煞格
    */
   public boolean getJuFengSiSaGe() {

      // Star 9 in the 命宫 is required, then all four of stars 22 to 25 must be found.
      Star star9 = mingGongMainStars.get(9);
      if (star9 == null) {
         return false;
      }

      Star star22 = sfszhengStars.get(22);
      Star star23 = sfszhengStars.get(23);
      Star star24 = sfszhengStars.get(24);
      Star star25 = sfszhengStars.get(25);
      if (star22 != null && star23 != null && star24 != null && star25 != null) {
         return true;
      }

      Star star22Ming = mingGongMainStars.get(22);
      Star star23Ming = mingGongMainStars.get(23);
      Star star24Ming = mingGongMainStars.get(24);
      Star star25Ming = mingGongMainStars.get(25);

      if (star22Ming == null || star23Ming == null || star24Ming == null || star25Ming == null) {
         return false;
      }

      return true;
   }

   /**
    * 命无正曜格
    */
   public boolean getMingWuZhenZhuoGe()

   {
      // Counts only type 0 and 1 stars through getMainStarList, a narrower filter than
      // getTHMStarList's 0, 1 and 3. A 命宫 holding only type 3 stars matches here yet fails the
      // emptiness test of getMingZhuChuHaiGe.
      return getMainStarList(mingGongData.getStars()).size() == 0;
   }

   /**
    * Returns a new list with the type 0 and 1 stars in their original order; an empty input gives
    * an empty list.
    */
   public static List<Star> getMainStarList(List<Star> allStars) {
      List<Star> sixZW = new ArrayList<Star>();
      for (Star star : allStars) {
         if (star.getType() == 0 || star.getType() == 1) {
            sixZW.add(star);
         }
      }
      return sixZW;
   }

   /**
    * 命里风空格
    */
   public boolean getMingLiFengKongGe() {
      // Either star 27 or star 26 in the 命宫 is enough.
      Star star27 = mingGongMainStars.get(27);
      Star star26 = mingGongMainStars.get(26);

      return star27 != null || star26 != null;
   }

   /**
    * 空劫夹命格
    */
   public boolean getKongJieJiaMingGe() {
      // Stars 27 and 26 split across the -1 and +1 neighbours, tested in both orientations.
      Star left27 = leftGongMainStars.get(27);
      Star right26 = rightGongMainStars.get(26);

      if (left27 != null && right26 != null) {
         return true;
      }

      Star left26 = leftGongMainStars.get(26);
      Star right27 = rightGongMainStars.get(27);

      return (left26 != null && right27 != null);
   }

   /**
    * 文星遇夹格
    */
   public boolean getWenXingYuJiaGe() {
      // Star 17 or 16 in the 命宫 is required. Then any of three id pairs (26/27, 24/25, 22/23)
      // split across the neighbours, in either orientation, gives true.
      Star star17 = mingGongMainStars.get(17);
      Star star16 = mingGongMainStars.get(16);

      if (star17 == null && star16 == null) {
         return false;
      }

      Star left26 = leftGongMainStars.get(26);
      Star right27 = rightGongMainStars.get(27);

      if (left26 != null && right27 != null) {
         return true;
      }

      Star left27 = leftGongMainStars.get(27);
      Star right26 = rightGongMainStars.get(26);

      if (left27 != null && right26 != null) {
         return true;
      }

      Star left24 = leftGongMainStars.get(24);
      Star right25 = rightGongMainStars.get(25);

      if (left24 != null && right25 != null) {
         return true;
      }

      Star left25 = leftGongMainStars.get(25);
      Star right24 = rightGongMainStars.get(24);

      if (left25 != null && right24 != null) {
         return true;
      }

      Star left22 = leftGongMainStars.get(22);
      Star right23 = rightGongMainStars.get(23);

      if (left22 != null && right23 != null) {
         return true;
      }

      Star left23 = leftGongMainStars.get(23);
      Star right22 = rightGongMainStars.get(22);

      return (left23 != null && right22 != null);
   }

   /**
    * 羊陀夹忌格
    */
   public boolean getYangTuoJiaJiGe() {
      // siHua 31 is looked for only on type 0, 1 or 3 stars of the 命宫.
      List<Star> starList = getTHMStarList(mingGongData);

      boolean huaJi = false;
      for (Star star : starList) {
         Star nextStar = star.getSiHuaStar();
         if (nextStar == null) {
            continue;
         }
         if (nextStar.getId() == 31) {
            huaJi = true;
            break;
         }
      }

      Star left22 = leftGongMainStars.get(22);
      Star right23 = rightGongMainStars.get(23);
      // huaJi is combined into both orientations, so without it the method returns false whatever
      // flanks the 命宫.
      boolean leftYangTuo = huaJi && (left22 != null && right23 != null);

      Star right22 = rightGongMainStars.get(22);
      Star left23 = leftGongMainStars.get(23);

      boolean rightYangTuo = huaJi && (right22 != null && left23 != null);

      return (leftYangTuo || rightYangTuo);
   }

   /**
    * 羊陀夹命格
    */
   public boolean getYangTuoJiaMingGe() {
      // Stars 22 and 23 split across the neighbours in either orientation, with no 命宫 condition.
      Star left22 = leftGongMainStars.get(22);
      Star right23 = rightGongMainStars.get(23);

      if (left22 != null && right23 != null) {
         return true;
      }

      Star right22 = rightGongMainStars.get(22);
      Star left23 = leftGongMainStars.get(23);

      return (left23 != null && right22 != null);
   }

   /**
    * 火铃夹命格
    */
   public boolean getHuoLingJiaMingGe() {
      // Stars 24 and 25 split across the neighbours in either orientation.
      Star left24 = leftGongMainStars.get(24);
      Star right25 = rightGongMainStars.get(25);

      if (left24 != null && right25 != null) {
         return true;
      }

      Star right24 = rightGongMainStars.get(24);
      Star left25 = leftGongMainStars.get(25);

      return (left25 != null && right24 != null);
   }

   /**
    * 星忌夹印格
    */
   public boolean getXingJiJiaYinGe() {

      // The left side is tried first. A left star 10 whose siHua id is anything but 31 returns
      // false at once, so the mirrored right-side test runs only when left has no star 10, no
      // siHua on it, or a 31 without 11 or 22 on the right.
      Star leftYuFu = leftGongMainStars.get(10);
      if (leftYuFu != null) {
         Star leftYuFuSiHua = leftYuFu.getSiHuaStar();
         Star rightHuoShou = rightGongMainStars.get(11);
         Star righttainxu = rightGongMainStars.get(22);

         if (leftYuFuSiHua != null) {
            if (leftYuFuSiHua.getId() == 31) {
               if (rightHuoShou != null || righttainxu != null) {
                  return true;
               }
            } else {
               return false;
            }
         }
      }


      // Mirror of the left test: a right star 10 with siHua 31 plus star 11 or 22 on the left
      // gives true.
      Star rightYuFu = rightGongMainStars.get(10);
      if (rightYuFu != null) {
         Star rightYuFuSiHua = rightYuFu.getSiHuaStar();
         Star leftHuoShou = leftGongMainStars.get(11);
         Star lefttainxu = leftGongMainStars.get(22);

         if (rightYuFuSiHua != null) {
            if (rightYuFuSiHua.getId() == 31) {
               if (leftHuoShou != null || lefttainxu != null) {
                  return true;
               }
            } else {
               return false;
            }
         }
      }

      return false;
   }

   /**
    * 马落空亡格
    */
   public boolean getMaluoKongWangGe() {
      // Star 15 in the 命宫 is required. 27 and 26 must then both be in the 命宫, or both among the
      // +6, -4 and +4 palaces. One in the 命宫 and one elsewhere gives false.
      Star star15 = mingGongMainStars.get(15);

      if (star15 == null) {
         return false;
      }

      Star star27 = mingGongMainStars.get(27);
      Star star26 = mingGongMainStars.get(26);

      if (star27 != null && star26 != null) {
         return true;
      }

      Star star27San = sanFangStars.get(27);
      Star star26San = sanFangStars.get(26);

      return star27San != null && star26San != null;
   }

   /**
    * True only when stars 14, 28, 27 and 26 all sit in the 命宫 together.
    */
   public boolean getLianChongGaiGe() {
      Star star14 = mingGongMainStars.get(14);
      Star star28 = mingGongMainStars.get(28);
      Star star27 = mingGongMainStars.get(27);
      Star star26 = mingGongMainStars.get(26);

      return (star14 != null && star28 != null && star27 != null && star26 != null);
   }

   /**
    * 禄擎冲破格
    */
   public boolean getLvFengChongPoGe() {
      // Star 14 or 28 in the 命宫, plus stars 27 and 26 both present anywhere in the four palaces.
      Star star14 = mingGongMainStars.get(14);
      Star star28 = mingGongMainStars.get(28);

      if (star14 == null && star28 == null) {
         return false;
      }

      Star star27 = sfszhengStars.get(27);
      Star star26 = sfszhengStars.get(26);

      return star27 != null && star26 != null;
   }

   /**
    * 返水桃花格
    */
   public boolean getFanShuiTaoHuaGe() {
      // Star 8 in the 命宫 on branch 0 is enough by itself.
      Star star8 = mingGongMainStars.get(8);

      if (star8 != null && mingGongDiZhi == 0) {
         return true;
      }

      Star star5 = mingGongMainStars.get(5);
      Star star23 = mingGongMainStars.get(23);

      // Otherwise branch 11 needs stars 5, 23 and 8 all in the 命宫; star 8 must be present in both
      // cases.
      return (star5 != null && star23 != null && star8 != null && mingGongDiZhi == 11);

   }
   /**
    * Stars 23 and 8 together in the 命宫 with mingGongDiZhi 2.
    */
   public boolean getFengLiuCaiZhangGe() {
      Star star8 = mingGongMainStars.get(8);

      Star star23 = mingGongMainStars.get(23);

      return (star23 != null && star8 != null && mingGongDiZhi == 2);

   }

   /**
    * Returns a new list holding the palace's type 0, 1 and 3 stars in their original order.
    * Callers may add to it without touching the palace, as getJiaHuiStars does.
    */
   public static List<Star> getTHMStarList(GongData gongData) {
      List<Star> allStars = gongData.getStars();
      List<Star> sixZW = new ArrayList<Star>();
      for (Star star : allStars) {
         if (star.getType() == 0 || star.getType() == 1 || star.getType() == 3) {
            sixZW.add(star);
         }
      }


      return sixZW;
   }

   /**
    * Each pattern method runs once, in index order, so the returned list is ascending and holds
    * each index at most once. Both flags come from the same strict test, so a score of exactly 50,
    * or NaN, drops indices 0 to 50. For example, with mingGongDiZhi 6 and stars 0 and 22 in the
    * 命宫, a score of 60 yields [0, 51] (plus any other matches) while 50 yields [51].
    */
   public List<Integer> getGeJuIndex(float gaoJiScore) {
      boolean minggejigao = false;
      boolean minggehesu = false;
      List<Integer> index = new ArrayList<>();
      minggejigao = gaoJiScore > 50;
      minggehesu = gaoJiScore > 50;

      // 0 到 50 号格局只在分数高于 50 时计入
      if (getJiXiangLiMingGe()) {
         if (minggehesu) {
            index.add(0);
         }
      }
      if (getJunChenQingHuiGe()) {
         if (minggehesu) index.add(1);
      }
      if (getZiFuTongGongGe()) {
         if (minggehesu) index.add(2);
      }
      if (getZiFuChaoHanGe()) {
         if (minggehesu) index.add(3);
      }
      if (getJuJiTongGongGe()) {
         if (minggehesu) index.add(4);
      }
      if (getShanYinChaoGang()) {
         if (minggehesu) index.add(5);
      }
      if (getJiYueTongLiangGe()) {
         if (minggehesu) index.add(6);
      }
      if (getRiLiZhongTianGe()) {
         if (minggehesu) index.add(7);
      }
      if (getRiZhaoLeiMenGe()) {
         if (minggehesu) index.add(8);
      }
      if (getRiYueTongGongGe()) {
         if (minggehesu) index.add(9);
      }
      if (getRiYueBingMing()) {
         if (minggehesu) index.add(10);
      }
      if (getMingZhuChuHaiGe()) {
         if (minggehesu) index.add(11);
      }
      if (getJuRiTongGongGe()) {
         if (minggehesu) index.add(12);
      }
      if (getYangLiangChangLVge()) {
         if (minggehesu) index.add(13);
      }
      if (getTanWuTongXing()) {
         if (minggehesu) index.add(14);
      }
      if (getJiangXingDeDiGe()) {
         if (minggehesu) index.add(15);
      }
      if (getCaiLvJieMaGe()) {
         if (minggehesu) index.add(16);
      }
      if (getLianZhenWenWu()) {
         if (minggehesu) index.add(17);
      }
      if (getCaiYinJieYinGe()) {
         if (minggehesu) index.add(18);
      }
      if (getXiongXuChaoHanGe()) {
         // Index 19 reads minggejigao instead of minggehesu; both hold the same value, so it is
         // gated like its neighbours.
         if (minggejigao) index.add(19);
      }
      if (getFuXiangChaoHanGe()) {
         if (minggehesu) index.add(20);
      }
      if (getYueLangTianMenGe()) {
         if (minggehesu) index.add(21);
      }
      if (getYueShengChangHaiGe()) {
         if (minggehesu) index.add(22);
      }
      if (getSanHeHuoLingTanGe()) {
         if (minggehesu) index.add(23);
      }
      if (getSanHeHuoTanGe()) {
         if (minggehesu) index.add(24);
      }
      if (getSanHeLingTanGe()) {
         if (minggehesu) index.add(25);
      }
      if (getShiZhongYinYu()) {
         if (minggehesu) index.add(26);
      }
      if (getLvMaPeiYinGe()) {
         if (minggehesu) index.add(27);
      }
      if (getlvMaJiaoChi()) {
         if (minggehesu) index.add(28);
      }
      if (getShouXingRuiMiao()) {
         if (minggehesu) index.add(29);
      }
      if (getQiShaGe()) {
         if (minggehesu) index.add(30);
      }
      if (getYingXingRiMiaoGe()) {
         if (minggehesu) index.add(31);
      }
      if (getWenGuiWenHua()) {
         if (minggehesu) index.add(32);
      }
      if (getWenXingGongMingGe()) {
         if (minggehesu) index.add(33);
      }
      if (getZiFuJieMing()) {
         if (minggehesu) index.add(34);
      }
      if (getRiYejieMingGe()) {
         if (minggehesu) index.add(35);
      }
      if (getZhuoRouJieMingGe()) {
         if (minggehesu) index.add(36);
      }
      if (getChangQuJieMingGe()) {
         if (minggehesu) index.add(37);
      }
      if (getZhuoYouTongGongGe()) {
         if (minggehesu) index.add(38);
      }
      if (getFuGongWenXingGe()) {
         if (minggehesu) index.add(39);
      }
      if (getShangLvChangHan()) {
         if (minggehesu) index.add(40);
      }
      if (getSanQiJiaHui()) {
         if (minggehesu) index.add(41);
      }
      if (getQuanLvQunFengGe()) {
         if (minggehesu) index.add(42);
      }
      if (getKeQuanLvJieGe()) {
         if (minggehesu) index.add(43);
      }
      if (getJiaDiDengKeGe()) {
         if (minggehesu) index.add(44);
      }
      if (getKeMingHuiLv()) {
         if (minggehesu) index.add(45);
      }
      if (getZuoGuiXiangGuiGe()) {
         if (minggehesu) index.add(46);
      }
      if (getTianYiGongMingGe()) {
         if (minggehesu) index.add(47);
      }
      if (getHuoYangJu()) {
         if (minggehesu) index.add(48);
      }
      if (getLingTuoGe()) {
         if (minggehesu) index.add(49);
      }
      if (getQingYangRiMaoGe()) {
         if (minggehesu) index.add(50);
      }
      if (getMaTouDaiJianGe()) {
         // From index 51 on, entries are added whenever the pattern matches, whatever the score.
         index.add(51);
      }
      if (getJiJuMaoYouGe()) {
         index.add(52);
      }
      if (getJuJiHuaYouGe()) {
         index.add(53);
      }
      if (getRiYueFanBeiGe()) {
         index.add(54);
      }
      if (getLiangMaPiaoDangGe()) {
         index.add(55);
      }
      if (getZhenSaTongGongGe()) {
         index.add(56);
      }
      if (getXingChouYinGe()) {
         index.add(57);
      }
      if (getJuFengSiSaGe()) {
         index.add(58);
      }
      if (getMingWuZhenZhuoGe()) {
         index.add(59);
      }
      if (getMingLiFengKongGe()) {
         index.add(60);
      }
      if (getKongJieJiaMingGe()) {
         index.add(61);
      }
      if (getWenXingYuJiaGe()) {
         index.add(62);
      }
      if (getYangTuoJiaJiGe()) {
         index.add(63);
      }
      if (getYangTuoJiaMingGe()) {
         index.add(64);
      }
      if (getHuoLingJiaMingGe()) {
         index.add(65);
      }
      if (getXingJiJiaYinGe()) {
         index.add(66);
      }
      if (getMaluoKongWangGe()) {
         index.add(67);
      }
      if (getLianChongGaiGe()) {
         index.add(68);
      }
      if (getLvFengChongPoGe()) {
         index.add(69);
      }
      if (getFanShuiTaoHuaGe()) {
         index.add(70);
      }
      if (getFengLiuCaiZhangGe()) {
         index.add(71);
      }


      // Logs each result as its position in the list followed by the pattern index, so position
      // and index differ once any pattern is skipped.
      if (Logger.isDebug) {
         for (int i = 0; i < index.size(); i++) {
            Logger.log("格局 " + i + ":" + index.get(i));
         }
      }
      return index;
   }


}
