package com.privira.hepan.common;

import com.privira.hepan.R;

import g.x.c.s;

import lib.core.ui.base.util.ResourceUtils;

/**
 * Ids are not contiguous (0, 1, 2, 5, 8), so ordinal() cannot stand in for getId().
 */
public enum HePanRelation {
   /**
    * Each display name is read once, when the enum is first used, and kept in a final field. Later
    * resource or locale changes do not reach it.
    */
   COUPLE(0, "lovers", ResourceUtils.getString(R.string.hepan_archive_couples)),
   SPOUSE(1, "spouse", ResourceUtils.getString(R.string.hepan_archive_spouse)),
   PARENT(2, "parent", ResourceUtils.getString(R.string.hepan_archive_parent)),
   BOSS(5, "colleague", ResourceUtils.getString(R.string.hepan_archive_boss)),
   FRIEND(8, "friend", ResourceUtils.getString(R.string.hepan_archive_friend));

   public static final Companion Companion = new Companion();
   private final String flag;
   private final int id;
   private final String relationName;

   private HePanRelation(int id, String flag, String relationName) {
      this.id = id;
      this.flag = flag;
      this.relationName = relationName;
   }

   public final String getFlag() {
      return this.flag;
   }

   public final int getId() {
      return this.id;
   }

   public final String getRelationName() {
      return this.relationName;
   }

   public static final class Companion {
      public Companion() {
      }

      // Falls back to COUPLE when no relation has the given flag.
      public final HePanRelation fromFlag(String flag) {
         return s.a(flag, HePanRelation.COUPLE.getFlag())?HePanRelation.COUPLE:(s.a(flag, HePanRelation.SPOUSE.getFlag())?HePanRelation.SPOUSE:(s.a(flag, HePanRelation.PARENT.getFlag())?HePanRelation.PARENT:(s.a(flag, HePanRelation.BOSS.getFlag())?HePanRelation.BOSS:(s.a(flag, HePanRelation.FRIEND.getFlag())?HePanRelation.FRIEND:HePanRelation.COUPLE))));
      }

      // Falls back to COUPLE when no relation has the given display name.
      public final HePanRelation fromName(String name) {
         // Names are tried in declaration order, so if two relations ever shared a display name,
         // the earlier one would always win.
         return s.a(name, HePanRelation.COUPLE.getRelationName())?HePanRelation.COUPLE:(s.a(name, HePanRelation.SPOUSE.getRelationName())?HePanRelation.SPOUSE:(s.a(name, HePanRelation.PARENT.getRelationName())?HePanRelation.PARENT:(s.a(name, HePanRelation.BOSS.getRelationName())?HePanRelation.BOSS:(s.a(name, HePanRelation.FRIEND.getRelationName())?HePanRelation.FRIEND:HePanRelation.COUPLE))));
      }
   }
}
