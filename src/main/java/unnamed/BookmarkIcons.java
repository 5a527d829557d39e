/*
 * Builds a 24 by 24 vector icon named BookmarkCheck from four path outlines and caches it behind a
 * Kotlin lazy, so getBookmarkCheck returns one ImageVector built on first use.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BookmarkIcons {
   /**
    * LazyKt.lazy uses synchronized initialization by default, so createBookmarkCheck runs at most
    * once even when several threads read it first at the same time.
    */
   public static final Lazy bookmarkCheckLazy = LazyKt.lazy(BookmarkIcons::createBookmarkCheck);

   public static final ImageVector getBookmarkCheck(Icons.Outlined receiver) {
      // Throws NullPointerException for a null receiver; otherwise the receiver is not used.
      receiver.getClass();
      return (ImageVector)bookmarkCheckLazy.getValue();
   }

   public static ImageVector createBookmarkCheck() {
       // The viewport is 960 units over a size of 24, so 40 path units map to one size unit.
       ImageVector.Builder builder = ComposeInterop.imageVectorBuilder("BookmarkCheck", 24.0F, 24.0F, 960.0f, 960.0f);
       SolidColor fill = ComposeInterop.solidColor(ComposeInterop.black());
       int strokeCap = ComposeInterop.strokeCapButt();
       int strokeJoin = ComposeInterop.strokeJoinBevel();
       int fillType = ComposeInterop.pathFillTypeNonZero();
       PathBuilder path = new PathBuilder();
       // The relative moves trace (438,560) to (636,362), (579,306), (438,447), (381,390) and
       // (324,447), then close back to the start.
       path.moveTo(438.0F, 560.0F);
       path.lineToRelative(198.0F, -198.0F);
       path.lineToRelative(-57.0F, -56.0F);
       path.lineToRelative(-141.0F, 141.0F);
       path.lineToRelative(-57.0F, -57.0F);
       path.lineToRelative(-57.0F, 57.0F);
       path.close();
       path.moveTo(200.0F, 840.0F);
       path.verticalLineToRelative(-640.0F);
       path.quadToRelative(0.0F, -33.0F, 23.5F, -56.5F);
       path.reflectiveQuadTo(280.0F, 120.0F);
       path.horizontalLineToRelative(400.0F);
       path.quadToRelative(33.0F, 0.0F, 56.5F, 23.5F);
       path.reflectiveQuadTo(760.0F, 200.0F);
       path.verticalLineToRelative(640.0F);
       path.lineTo(480.0F, 720.0F);
       path.close();
       // After close() the pen is back at (200,840), so this relative move lands at (280,718).
       path.moveToRelative(80.0F, -122.0F);
       path.lineToRelative(200.0F, -86.0F);
       path.lineToRelative(200.0F, 86.0F);
       path.verticalLineToRelative(-518.0F);
       path.horizontalLineTo(280.0F);
       path.close();
       path.moveToRelative(0.0F, -518.0F);
       path.horizontalLineToRelative(400.0F);
       path.close();
       ComposeInterop.addPath(builder, path.getNodes(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F);
       return builder.build();
   }
}
