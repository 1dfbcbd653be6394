/*
 * Keeps the kanun_maddesi passed at construction and overrides the inherited a() with an empty
 * body.
 */
package app.list;

import com.belnozo.nevramevzuatis.kanun_maddesi;

public class ArticleAdListener
        extends c.c.b.a.a.s.a_2 {
    public final kanun_maddesi article;

    public ArticleAdListener(kanun_maddesi kanunMaddesi) {
        super();
        this.article = kanunMaddesi;
    }

    @Override public void a() {
    }
}
