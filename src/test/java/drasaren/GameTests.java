package drasaren;

import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import standin.Game;

/** A new game for each test, with the mod loaded by the stand-in loader as the game loads it. */
abstract class GameTests {
    static final String SWORD = "samurai-sword-c7rwrieu:drasaren";
    Game game = new Game(0);

    String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(game.run(command));
        return out.toString();
    }

    class_1799 held() { return game.player.method_6047(); }

    static class_2487 data(class_1799 stack) {
        return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    class_1308 mob(String position) {
        return (class_1308) game.entity(run("spawn mob " + position).substring("spawned ".length()).trim());
    }
}
