package app.list;

/**
 * Its constructor ignores the UpdateManager and keeps no state.
 */
public class EmptyCallback implements c.a.b.q.a_2 
{
 public EmptyCallback(UpdateManager uReceiver)
 {

 }

}
