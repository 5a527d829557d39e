/*
 * Contract that hands out DRM sessions for media formats once a playback Looper and player id are
 * set. prepare and release default to no-ops, and preacquireSession defaults to the NO_OP
 * reference, so implementations only need setPlayer, getCryptoType and acquireSession.
 */
package unnamed;

import android.os.Looper;

public interface DrmSessionManager {
   // Rejects every format that carries DRM data.
   DrmSessionManager DUMMY = (DrmSessionManager)(new DrmSessionManager() {
      @Override
      public yz2 acquireSession(f03.a eventDispatcher, ly3 format) {
         // A format whose t is null needs no session, so null is returned; any other format gets a
         // u83 built from a yz2.a error carrying code 6001.
         return (yz2)(format.t == null ? null : new u83(new yz2.a(new l1a(1), 6001)));
      }

      @Override
      public void setPlayer(Looper playbackLooper, y07 playerId) {
      }

      @Override
      public int getCryptoType(ly3 format) {
         // Matches acquireSession: crypto type 1 exactly when t is set, otherwise 0.
         return format.t != null ? 1 : 0;
      }
   });

   default void prepare() {
   }

   void setPlayer(Looper playbackLooper, y07 playerId);

   int getCryptoType(ly3 format);

   default DrmSessionManager.DrmSessionReference preacquireSession(f03.a eventDispatcher, ly3 format) {
      return DrmSessionManager.DrmSessionReference.NO_OP;
   }

   default void release() {
   }

   yz2 acquireSession(f03.a eventDispatcher, ly3 format);

   public interface DrmSessionReference {
      /**
       * Shared reference whose release does nothing; returned by the default preacquireSession.
       */
      DrmSessionManager.DrmSessionReference NO_OP = (DrmSessionManager.DrmSessionReference)(() -> {
      });

      void release();
   }
}
