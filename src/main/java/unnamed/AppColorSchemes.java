/*
 * Holds five fixed colour schemes as static constants and exposes them through one list, which is
 * what getAllSchemes returns. Each scheme pairs an identifier, a display name, an
 * AppColorDefinition built from twenty colour strings in '#' hex form, and a flag that every
 * scheme here sets to true. The list is assembled from the constants during class initialisation,
 * so its contents are settled once the class has loaded.
 */
package unnamed;

import com.torvolio.slrclub.core.model.AppColorDefinition;
import com.torvolio.slrclub.core.model.AppColorScheme;

import java.util.List;
import kotlin.collections.CollectionsKt;

import kotlin.collections.CollectionsKt;

/**
 * The dark and black schemes pass null as the ninth colour where the default light scheme gives a
 * value, so code reading that colour sees null for those two; the Nord schemes and the light
 * scheme fill all twenty positions.
 */
public final class AppColorSchemes {
    /**
     * Singleton handle; the class has no instance fields, so the instance serves only to reach
     * getAllSchemes.
     */
    public static final AppColorSchemes INSTANCE = new AppColorSchemes();

    // Default Light Theme
    public static final AppColorScheme DEFAULT_LIGHT = new AppColorScheme(
        "default_light_theme",
        "기본 라이트",
        new AppColorDefinition(
            "#fff8f9fa", "#ff343a40", "#ff232f3e",
            "#fff8f9fa", "#dd343a40", "#fff1f3f5",
            "#88000000", "#ffe9ecef",
            "#ffffe8cc", "#fff76707", "#ff1862ab",
            "#ffa3daff", "#ff1862ab",
            "#ffe9ecef", "#ff228ae6", "#ffc92a2a", "#ff228ae6",
            "#ff343a40", "#ffc92a2a", "#ff1c7cd6"
        ),
        true
    );

    // Default Dark Theme
    public static final AppColorScheme DEFAULT_DARK = new AppColorScheme(
        "default_dark_theme",
        "기본 다크",
        new AppColorDefinition(
            "#ff212529", "#ffadb5bd", "#ff232f3e",
            "#ffadb5bd", "#dd343a40", "#fff1f3f5",
            "#88000000", "#ffe9ecef",
            null, "#fff76707", "#ff53717c",
            "#337298b2", "#ff7298b2",
            "#ff2c3237", "#ff2779bd", "#ffcc1f1a", "#ff1b6ec2",
            "#ffadb5bd", "#ffcc1f1a", "#ff1b6ec2"
        ),
        true
    );

    // Default Black Theme
    public static final AppColorScheme DEFAULT_BLACK = new AppColorScheme(
        "default_black_theme",
        "기본 블랙",
        new AppColorDefinition(
            "#ff000000", "#ffadb5bd", "#ff000000",
            "#ffadb5bd", "#ff212529", "#fff1f3f5",
            "#88000000", "#ffe9ecef",
            null, "#fff76707", "#ff53717c",
            "#337298b2", "#ff7298b2",
            "#ff16181b", "#ff2779bd", "#ffcc1f1a", "#ff1b6ec2",
            "#ffadb5bd", "#ffcc1f1a", "#ff1b6ec2"
        ),
        true
    );

    // Nord Light Theme
    public static final AppColorScheme NORD_LIGHT = new AppColorScheme(
        "nord_light",
        "Nord Light",
        new AppColorDefinition(
            "#FFECEFF4",
            "#FF2E3440",
            "#FFE5E9F0",
            "#FF2E3440",
            "#FF4c566a",
            "#FFd8dee9",
            "#88000000",
            "#ffe9ecef",
            "#FFD8DEE9",
            "#FF5E81AC",
            "#FF5E81AC",

            "#FFD8DEE9",
            "#FF434C5E",
            "#FFE5E9F0",
            "#FF81A1C1",
            "#FFBF616A",

            "#FF5E81AC",
            "#FF4C566A",
            "#FFD08770",

            "#FF4C566A"
        ),
        true
    );

    // Nord Dark Theme
    public static final AppColorScheme NORD_DARK = new AppColorScheme(
        "nord_dark",
        "Nord Dark",
        new AppColorDefinition(
            "#FF2E3440",
            "#FFd8dee9",
            
            "#FF3B4252",
            "#FFECEFF4",
            
            "#FF4c566a",
            "#FFd8dee9",
            
            "#88000000",
            "#ffe9ecef",
            
            "#FF4C566A",
            "#FF88C0D0",
            "#FF81A1C1",
            
            "#FF434C5E",
            "#FFD8DEE9",
            
            "#FF4C566A",
            "#FF8FBCBB",
            "#FFBF616A",
            
            "#FF81A1C1",
            "#FFE5E9F0",
            "#FFD08770",
            
            "#FF88C0D0"
        ),
        true
    );

    /**
     * Static initialisers run in declaration order, so this list must stay below the five
     * constants; placed above them it would capture nulls. Its order (light, Nord light, dark,
     * Nord dark, black) differs from declaration order and is the order callers receive.
     */
    public static final List<AppColorScheme> ALL_SCHEMES = CollectionsKt.listOf(new AppColorScheme[]{
            DEFAULT_LIGHT,
            NORD_LIGHT,
            DEFAULT_DARK,
            NORD_DARK,
            DEFAULT_BLACK
    });
    
    // Function to get all schemes
    public final List<AppColorScheme> getAllSchemes() {
        // Returns the same list object on every call rather than building a new one.
        return ALL_SCHEMES;
    }

    public static final int VERSION = 8;
}
