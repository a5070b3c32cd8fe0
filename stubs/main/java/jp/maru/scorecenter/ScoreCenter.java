/*
 * One shared instance, made on first use, keeps each board's scores in the order they were posted,
 * and an unknown board gets an empty list.
 */
package jp.maru.scorecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the ScoreCenter ranking service (no network): it keeps the posted scores per board and prints them when shown. */
public class ScoreCenter {
    private static ScoreCenter _instance = null;
    private final Map<String, List<String>> _scores = new HashMap<String, List<String>>();
    private boolean _shown = false;

    public static ScoreCenter getInstance() {
        if (_instance == null) {
            _instance = new ScoreCenter();
        }
        return _instance;
    }

    public void postScore(String boardId, String score) {
        System.out.println("ScoreCenter: postScore " + boardId + " " + score);
        getScores(boardId).add(score);
    }

    public void show() {
        System.out.println("ScoreCenter: show " + _scores);
        _shown = true;
    }

    public List<String> getScores(String boardId) {
        if (!_scores.containsKey(boardId)) {
            _scores.put(boardId, new ArrayList<String>());
        }
        return _scores.get(boardId);
    }

    public boolean isShown() {
        return _shown;
    }
}
