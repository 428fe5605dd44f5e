package app.score.guide;

/**
 * Passing this rather than null lets dismiss clear LocaleUtils.scoreGuide.
 */
public final class NoOpScoreGuideListener implements ScoreGuide.ScoreGuideListener {
}
