package a5game.client;

/**
 * The game that runs the screens; handed to Common.setGame.
 */
public interface A5Game {
}
