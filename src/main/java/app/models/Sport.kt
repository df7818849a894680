package app.models

import com.lanvobex.virtualscoreboard.R

/**
 * The built-in sports, in declaration (alphabetical) order. SportsConfig.createSportController and
 * MultiActionHandler match some entries by ordinal, so the order must stay as it is.
 * displayName is the name a board saves under "sport"; fromName maps it back.
 */
enum class Sport(val displayName: String, val nameRes: Int, val iconRes: Int) {
    AustralianFootball("Australian Football", R.string.score_sport_aussie_rules, R.drawable.sport_australianfootball),
    Badminton("Badminton", R.string.score_sport_badminton, R.drawable.sport_badminton),
    Baseball("Baseball", R.string.score_sport_baseball, R.drawable.sport_baseball),
    Basketball("Basketball", R.string.score_sport_basketball, R.drawable.sport_basketball),
    BeachTennis("Beach Tennis", R.string.score_sport_beach_tennis, R.drawable.sport_beachtennis),
    Bocce("Bocce", R.string.score_sport_bocce, R.drawable.sport_bocce),
    Boxing("Boxing", R.string.score_sport_boxing, R.drawable.sport_boxing),
    Chess("Chess", R.string.score_sport_chess, R.drawable.sport_chess),
    Cornhole("Cornhole", R.string.score_sport_cornhole, R.drawable.sport_cornhole),
    Cricket("Cricket", R.string.score_sport_cricket, R.drawable.sport_cricket),
    Curling("Curling", R.string.score_sport_curling, R.drawable.sport_curling),
    Football("Football", R.string.score_sport_football, R.drawable.sport_football),
    Footvolley("Footvolley", R.string.score_sport_footvolley, R.drawable.sport_footvolley),
    Futsal("Five-a-side Football", R.string.score_sport_futsal, R.drawable.sport_futsal),
    Goalball("Goalball", R.string.score_sport_goalball, R.drawable.sport_goalball),
    GridScoreboard("GridScoreboard", R.string.score_sport_grid, R.drawable.sport_grid),
    Handball("Handball", R.string.score_sport_handball, R.drawable.sport_handball),
    Hockey("Hockey", R.string.score_sport_hockey, R.drawable.sport_hockey),
    Judo("Judo", R.string.score_sport_judo, R.drawable.sport_judo),
    Kabaddi("Kabaddi", R.string.score_sport_kabaddi, R.drawable.sport_kabaddi),
    Karate("Karate", R.string.score_sport_karate, R.drawable.sport_karate),
    Lacrosse("Lacrosse", R.string.score_sport_lacrosse, R.drawable.sport_lacrosse),
    Netball("Netball", R.string.score_sport_netball, R.drawable.sport_netball),
    Padel("Padel", R.string.score_sport_padel, R.drawable.sport_padel),
    Pickleball("Pickleball", R.string.score_sport_pickleball, R.drawable.sport_pickleball),
    Poker("Poker", R.string.score_sport_poker, R.drawable.sport_poker),
    RinkHockey("Rink Hockey", R.string.score_sport_rinkhockey, R.drawable.sport_rinkhockey),
    RubikCube("Rubik Cube", R.string.score_sport_rubik_cube, R.drawable.sport_rubikcube),
    Rugby("Rugby", R.string.score_sport_rugby, R.drawable.sport_rugby),
    Soccer("Soccer", R.string.score_sport_soccer, R.drawable.sport_soccer),
    SportStacking("Sport Stacking", R.string.score_sport_sport_stacking, R.drawable.sport_sportstacking),
    Squash("Squash", R.string.score_sport_squash, R.drawable.sport_squash),
    TableTennis("Table Tennis", R.string.score_sport_table_tennis, R.drawable.sport_tabletennis),
    Tennis("Tennis", R.string.score_sport_tennis, R.drawable.sport_tennis),
    Truco("Truco", R.string.score_sport_truco, R.drawable.sport_truco),
    Volleyball("Volleyball", R.string.score_sport_volleyball, R.drawable.sport_volleyball),
    WaterPolo("Water Polo", R.string.score_sport_waterpolo, R.drawable.sport_waterpolo),
    Wrestling("Wrestling", R.string.score_sport_wrestling, R.drawable.sport_wrestling);

    companion object {
        // Matches the saved display name first, then the enum name; null for anything else
        // (the clocks save "Shot Clock" and the like, which are no sport).
        @JvmStatic
        fun fromName(name: String): Sport? =
            entries.firstOrNull { it.displayName == name } ?: entries.firstOrNull { it.name == name }

        // The icon and name shown for a sport in a list row
        @JvmStatic
        fun infoFor(sport: Sport): Sport = sport
    }
}
