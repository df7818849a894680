package app.ui.screens;

import L.Z_2;

import P.l0_2;

import app.encoding.AppContextHolder;

import com.lanvobex.virtualscoreboard.MyApplication;

import i0.c0_2;

import java.util.ArrayList;

/**
 * One class serves nine icon lambdas, picked by variant. Variants 0, 1 and 3 to 7 all draw the
 * same "Back" icon. Variant 2 draws the icon from A7.b_2.x(), and 8 draws a search glyph. Both of
 * those are labelled with the done string.
 */
public final class AppBarIcons implements S6.e_2 {
    /**
     * Shared instances that the icon cache classes wrap.
     */
    public static final AppBarIcons backIcon = new AppBarIcons(0);
    public static final AppBarIcons backIconPlain = new AppBarIcons(1);
    public static final AppBarIcons backIconAlt = new AppBarIcons(2);
    public static final AppBarIcons backIconBadge = new AppBarIcons(3);
    public static final AppBarIcons backIconOutline = new AppBarIcons(4);
    public static final AppBarIcons backIconRounded = new AppBarIcons(5);
    public static final AppBarIcons backIconSharp = new AppBarIcons(6);
    public static final AppBarIcons backIconFilled = new AppBarIcons(7);
    public static final AppBarIcons searchIcon = new AppBarIcons(8);
    /**
     * Any value outside 0 to 7 falls to the default branch and draws the search icon.
     */
    public final int variant;

    public AppBarIcons(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.variant) {
            case 0:
                P.m_2 composer = (P.m_2) o;
                // Skipped with only L() when the low two bits of o2 equal 2 and x() is true.
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer).x()) ? false : true) {
                    Z_2.b(s0.c_2.w(), "Back", null, 0L, composer, 48, 12);
                } else {
                    ((P.q_2) composer).L();
                }
                return F6.A_2.a;
            case 1:
                P.m_2 composer2 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer2).x()) {
                    ((P.q_2) composer2).L();
                    return F6.A_2.a;
                }
                Z_2.b(s0.c_2.w(), "Back", null, 0L, composer2, 48, 12);
                return F6.A_2.a;
            case 2:
                P.m_2 composer3 = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer3).x()) ? false : true) {
                    o0.f_2 checkIcon = A7.b_2.x();
                    MyApplication application = MyApplication.instance;
                    // Passes i0.z_2.f instead of 0L. The description is looked up through
                    // AppContextHolder on every run, not cached.
                    Z_2.b(checkIcon, AppContextHolder.get().getString(com.lanvobex.virtualscoreboard.R.string.done), null, i0.z_2.f, composer3, 3072, 4);
                } else {
                    ((P.q_2) composer3).L();
                }
                return F6.A_2.a;
            case 3:
                P.m_2 composer4 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer4).x()) {
                    ((P.q_2) composer4).L();
                    return F6.A_2.a;
                }
                Z_2.b(s0.c_2.w(), "Back", null, 0L, composer4, 48, 12);
                return F6.A_2.a;
            case 4:
                P.m_2 composer5 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer5).x()) {
                    ((P.q_2) composer5).L();
                    return F6.A_2.a;
                }
                Z_2.b(s0.c_2.w(), "Back", null, 0L, composer5, 48, 12);
                return F6.A_2.a;
            case 5:
                P.m_2 composer6 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer6).x()) {
                    ((P.q_2) composer6).L();
                    return F6.A_2.a;
                }
                Z_2.b(s0.c_2.w(), "Back", null, 0L, composer6, 48, 12);
                return F6.A_2.a;
            case 6:
                P.m_2 composer7 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer7).x()) {
                    ((P.q_2) composer7).L();
                    return F6.A_2.a;
                }
                Z_2.b(s0.c_2.w(), "Back", null, 0L, composer7, 48, 12);
                return F6.A_2.a;
            case 7:
                P.m_2 composer8 = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer8).x()) ? false : true) {
                    Z_2.b(s0.c_2.w(), "Back", null, 0L, composer8, 48, 12);
                } else {
                    ((P.q_2) composer8).L();
                }
                return F6.A_2.a;
            default:
                P.m_2 composer9 = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer9).x()) ? false : true) {
                    // Builds the search icon once and caches it
                    o0.f_2 icon = U6.a_2.a_3;
                    // The built icon is stored in the static U6.a_2.a_3, so later runs reuse it
                    // instead of rebuilding the path.
                    if (icon == null) {
                        // All four size arguments are 24. Every path point below stays within that
                        // range, from 3 up to 20.49.
                        o0.e_2 builder = new o0.e_2("Filled.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = o0.G_2.a;
                        c0_2 fill = new c0_2(i0.z_2.b);
                        l0_2 pathBuilder = new l0_2(3);
                        // The first outline spans 3 to 16 on both axes around centre 9.5, 9.5,
                        // then runs out to the corner point 20.49, 19.
                        pathBuilder.h(15.5f, 14.0f);
                        pathBuilder.e(-0.79f);
                        pathBuilder.g(-0.28f, -0.27f);
                        ArrayList arrayList = pathBuilder.a;
                        arrayList.add(new o0.k_2(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f));
                        arrayList.add(new o0.k_2(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f));
                        pathBuilder.k(3.0f, 5.91f, 3.0f, 9.5f);
                        pathBuilder.k(5.91f, 16.0f, 9.5f, 16.0f);
                        pathBuilder.c(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f);
                        pathBuilder.g(0.27f, 0.28f);
                        pathBuilder.o(0.79f);
                        pathBuilder.g(5.0f, 4.99f);
                        pathBuilder.f(20.49f, 19.0f);
                        pathBuilder.g(-4.99f, -5.0f);
                        pathBuilder.b();
                        // The second outline spans 5 to 14 around the same centre 9.5, 9.5, inside
                        // the first.
                        pathBuilder.h(9.5f, 14.0f);
                        arrayList.add(new o0.k_2(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f));
                        pathBuilder.k(7.01f, 5.0f, 9.5f, 5.0f);
                        pathBuilder.k(14.0f, 7.01f, 14.0f, 9.5f);
                        pathBuilder.k(11.99f, 14.0f, 9.5f, 14.0f);
                        pathBuilder.b();
                        // The icon is produced and cached only after both outlines are in the
                        // list.
                        o0.e_2.a(builder, arrayList, fill, 2);
                        icon = builder.b();
                        U6.a_2.a_3 = icon;
                    }
                    MyApplication application2 = MyApplication.instance;
                    Z_2.b(icon, AppContextHolder.get().getString(com.lanvobex.virtualscoreboard.R.string.done), null, i0.z_2.f, composer9, 3072, 4);
                } else {
                    ((P.q_2) composer9).L();
                }
                return F6.A_2.a;
        }
    }
}
