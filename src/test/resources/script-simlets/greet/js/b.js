function stamp(s) { return bracket(shout(s)); }
