package com.braberix.tdm.txt;

import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;

import java.util.LinkedList;
import java.util.List;

/**
 * Use to build a token given generation rules. A token is string generated based on a
 * pre-defined set of rules for dynamically constructing a string.  Each rule has a minimum
 * and maximum recurrence independently of any other rules, meaning they don't inherit the recurrence
 * frequency of the preceding rule if defined.
 * <p/>
 * For a more detailed discussion, see {@link TokenGenerationRule}
 */
public class TokenBuilder implements Builder<String> {

   /**
    * Holds all of the token generation rules, in the order they were added
    */
   private List<TokenGenerationRule> mTokenGenerationRules = null;

   /**
    * Default constructor
    */
   public TokenBuilder() {

      // A LinkedList keeps insertion order, and build() walks it in that order, so the order in
      // which rules are added is the order of their output in the token.
      mTokenGenerationRules = new LinkedList<>();
   }

   /**
    * Gets the set of rules for token generation that have been added by the various
    * addRule methods
    *
    * @return the rules for token generation
    */
   public List<TokenGenerationRule> getTokenGenerationRules() {

      // Returns the live list rather than a copy, so rules added or removed through it change what
      // later build() calls produce.
      return mTokenGenerationRules;
   }


   /**
    * Add a rule that will cause a single static character to be appended to the
    * token being built.
    *
    * @param staticChar the character to add as a static rule
    *
    * @return this builder
    */
   public TokenBuilder addRule(char staticChar) {

      // A static character is a rule with exactly one occurrence and a single candidate, so
      // generating it never needs a random pick.
      addRule(1, 1, new char[] { staticChar });

      return this;
   }

   /**
    * Add a rule that will cause the given number of random characters to be appended to the
    * token being built.
    *
    * @param recurrence the number of times to recur
    * @param candidates candidate characters from which to select
    *
    * @return this builder
    */
   public TokenBuilder addRule(int recurrence, char[] candidates) {
      // The rule sets both minimum and maximum to recurrence; a zero or negative recurrence throws
      // IllegalArgumentException.
      TokenGenerationRule tokenGenerationRule = new TokenGenerationRule(recurrence, candidates);
      mTokenGenerationRules.add(tokenGenerationRule);

      return this;
   }

   /**
    * The counts may be given in either order, because the rule swaps them when minimum exceeds
    * maximum.
    */
   public TokenBuilder addRule(int minimumRecurrence, int maximumRecurrence, char[] candidates) {
      TokenGenerationRule tokenGenerationRule =
            new TokenGenerationRule(minimumRecurrence, maximumRecurrence, candidates);
      mTokenGenerationRules.add(tokenGenerationRule);

      return this;
   }

   public TokenBuilder addRule(char startingCandidate, char endingCandidate) {
      addRule(1, 1, startingCandidate, endingCandidate);

      return this;
   }

   public TokenBuilder addRule(int minimumRecurrence, int maximumRecurrence,
                               char startingCandidate, char endingCandidate) {
      // The ends may come in either order; 'e' to 'a' gives the same five characters as 'a' to
      // 'e'.
      char[] candidates = TokenChars.rangeToArray(startingCandidate, endingCandidate);

      addRule(minimumRecurrence, maximumRecurrence, candidates);

      return this;
   }

   @Override
   public String build() throws BuilderException {
      // An empty rule list produces the empty string.
      StringBuffer buffer = new StringBuffer();

      for (TokenGenerationRule tgr : mTokenGenerationRules) {
         // Each rule draws a new count and new characters on every call, so repeated builds can
         // differ.
         String valueFromRule = tgr.generateValue();
         buffer.append(valueFromRule);
      }

      return buffer.toString();
   }

}
