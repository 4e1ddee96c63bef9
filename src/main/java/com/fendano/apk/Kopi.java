/*
 * Builds every feed address once, when the class is first used, by appending a fixed path to the
 * server_url string resource. Screens read the fields directly as request URLs: the channel, movie
 * and series tab screens use API_SERVER_URL1, API_SERVER_URL2 and API_SERVER_URL4. Because BASE
 * comes from App.getContext(), Kopi must not be touched before App.onCreate has stored the
 * context; otherwise the first use throws ExceptionInInitializerError.
 */
package com.fendano.apk;

/**
 * Feed addresses: the server_url setting plus each feed's path, read once through App.
 */
public class Kopi {
    /**
     * Static fields initialize in declaration order, so BASE is set before any field below reads
     * it. Paths are joined with no separator, so server_url must end with a slash: with a trailing
     * slash, API_SERVER_URL1 becomes that value followed by tv/playlist.json.
     */
    private static final String BASE = App.getContext().getString(R.string.server_url);

    // The ad SDK's app id: a placeholder value.
    public static String API_REKLAM = "000000000";

    /**
     * Whole-playlist feeds, one per content type: MainActivity parses URL1 into Playlist,
     * MoviesActivity parses URL2 into PlaylistMovies, and SeriesActivity parses URL4 into
     * PlaylistSeries.
     */
    public static String API_SERVER_URL1 = BASE + "tv/playlist.json";
    public static String API_SERVER_URL2 = BASE + "movies/playlist.json";
    /**
     * Top-level feeds under the base itself. Like every address here, the field is public and not
     * final, so any code can reassign it at run time and later readers see the new value.
     */
    public static String API_SERVER_URL3 = BASE + "tv.json";
    public static String API_SERVER_URL4 = BASE + "series/playlist.json";
    public static String API_SERVER_URL5 = BASE + "movies.json";
    public static String API_SERVER_URL6 = BASE + "series.json";
    /**
     * One feed per live TV category under tv/; the file name is the field's suffix in lower case,
     * so TV_TANPA_KATEGORI reads tv/tanpa_kategori.json.
     */
    public static String TV_TVRI = BASE + "tv/tvri.json";
    public static String TV_NASIONAL = BASE + "tv/nasional.json";
    public static String TV_LOKAL = BASE + "tv/lokal.json";
    public static String TV_RELIGI = BASE + "tv/religi.json";
    public static String TV_PENGETAHUAN = BASE + "tv/pengetahuan.json";
    public static String TV_HIBURAN = BASE + "tv/hiburan.json";
    public static String TV_ANAK = BASE + "tv/anak.json";
    public static String TV_FILM = BASE + "tv/film.json";
    public static String TV_MUSIK = BASE + "tv/musik.json";
    public static String TV_OLAHRAGA = BASE + "tv/olahraga.json";
    public static String TV_INTERNASIONAL = BASE + "tv/internasional.json";
    public static String TV_MALAYSIA = BASE + "tv/malaysia.json";
    public static String TV_ALQURAN = BASE + "tv/alquran.json";
    public static String TV_RADIO = BASE + "tv/radio.json";
    public static String TV_TANPA_KATEGORI = BASE + "tv/tanpa_kategori.json";

    /**
     * Movie categories under movies/, named the same way, so MOVIES_SCIFI reads movies/scifi.json.
     */
    public static String MOVIES_ACTION = BASE + "movies/action.json";
    public static String MOVIES_ADVENTURE = BASE + "movies/adventure.json";
    public static String MOVIES_ANIMATION = BASE + "movies/animation.json";
    public static String MOVIES_BIOGRAPHY = BASE + "movies/biography.json";
    public static String MOVIES_COMEDY = BASE + "movies/comedy.json";
    public static String MOVIES_CRIME = BASE + "movies/crime.json";
    public static String MOVIES_DOCUMENTARY = BASE + "movies/documentary.json";
    public static String MOVIES_DRAMA = BASE + "movies/drama.json";
    public static String MOVIES_FAMILY = BASE + "movies/family.json";
    public static String MOVIES_FANTASY = BASE + "movies/fantasy.json";
    public static String MOVIES_HISTORY = BASE + "movies/history.json";
    public static String MOVIES_HORROR = BASE + "movies/horror.json";
    public static String MOVIES_MYSTERY = BASE + "movies/mystery.json";
    public static String MOVIES_THRILLER = BASE + "movies/thriller.json";
    public static String MOVIES_WAR = BASE + "movies/war.json";
    public static String MOVIES_ROMANCE = BASE + "movies/romance.json";
    public static String MOVIES_REALITY = BASE + "movies/reality.json";
    public static String MOVIES_SCIFI = BASE + "movies/scifi.json";
    public static String MOVIES_MUSIC = BASE + "movies/music.json";
    public static String MOVIES_SPORT = BASE + "movies/sport.json";
    public static String MOVIES_WESTERN = BASE + "movies/western.json";
    public static String MOVIES_UNCATEGORIZED = BASE + "movies/uncategorized.json";

    /**
     * Series categories mirror the movie list one for one, only under series/, so SERIES_WAR reads
     * series/war.json.
     */
    public static String SERIES_ACTION = BASE + "series/action.json";
    public static String SERIES_ADVENTURE = BASE + "series/adventure.json";
    public static String SERIES_ANIMATION = BASE + "series/animation.json";
    public static String SERIES_BIOGRAPHY = BASE + "series/biography.json";
    public static String SERIES_COMEDY = BASE + "series/comedy.json";
    public static String SERIES_CRIME = BASE + "series/crime.json";
    public static String SERIES_DOCUMENTARY = BASE + "series/documentary.json";
    public static String SERIES_DRAMA = BASE + "series/drama.json";
    public static String SERIES_FAMILY = BASE + "series/family.json";
    public static String SERIES_FANTASY = BASE + "series/fantasy.json";
    public static String SERIES_HISTORY = BASE + "series/history.json";
    public static String SERIES_HORROR = BASE + "series/horror.json";
    public static String SERIES_MYSTERY = BASE + "series/mystery.json";
    public static String SERIES_THRILLER = BASE + "series/thriller.json";
    public static String SERIES_WAR = BASE + "series/war.json";
    public static String SERIES_ROMANCE = BASE + "series/romance.json";
    public static String SERIES_REALITY = BASE + "series/reality.json";
    public static String SERIES_SCIFI = BASE + "series/scifi.json";
    public static String SERIES_MUSIC = BASE + "series/music.json";
    public static String SERIES_SPORT = BASE + "series/sport.json";
    public static String SERIES_WESTERN = BASE + "series/western.json";
    public static String SERIES_UNCATEGORIZED = BASE + "series/uncategorized.json";
}
