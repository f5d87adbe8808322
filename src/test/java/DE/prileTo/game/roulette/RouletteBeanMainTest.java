package DE.prileTo.game.roulette;

import static DE.prileTo.game.roulette.RouletteTest.*;
import static org.junit.Assert.*;

import java.awt.Frame;

import org.junit.Test;

/** The hall alone in its own frame, with the demo client. */
public class RouletteBeanMainTest {

    @Test public void mainShowsTheHallWithTheDemoClient() throws Exception {
        bean = null;  // loads RouletteTest's helpers before the hall opens
        RouletteBean.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getComponentCount() == 1 && f.getComponent(0) instanceof RouletteBean)
                bean = (RouletteBean) f.getComponent(0);
        assertNotNull(bean);
        assertEquals(0, bean.getBalance().getValue());
        click(cash(4));
        assertEquals(50000, bean.getBalance().getValue());
        drag(cash(4), number(36));
        assertEquals("Straight 36 50000;", bets());
    }
}
