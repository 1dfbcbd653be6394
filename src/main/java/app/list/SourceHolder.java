package app.list;

/**
 * Keeps the UpdateManager it was built with.
 */
public class SourceHolder implements c.a.b.q.b_2<String>
{
 public final UpdateManager source;

 public SourceHolder(UpdateManager rForm)
 {
  source = rForm;
 }
}
