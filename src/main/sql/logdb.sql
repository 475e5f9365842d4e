-- The log database (MariaDB/MySQL): the tables the three DBLoggerManager INSERTs fill.
CREATE TABLE IF NOT EXISTS tbdatalogger (
  dataloggerid varchar(32) NOT NULL PRIMARY KEY,
  level varchar(20),
  uname varchar(100),
  module varchar(100),
  ttaskid varchar(64),
  sourceresourceid varchar(64),
  subsourcetb varchar(100),
  targetsourceid varchar(64),
  subtargettb varchar(100),
  status varchar(10),
  datanum int,
  descr varchar(1000),
  opertime datetime,
  tberrordictid varchar(64),
  datasize bigint
);

CREATE TABLE IF NOT EXISTS tbsyslogger (
  sysloggerid varchar(32) NOT NULL PRIMARY KEY,
  level varchar(20),
  datetime datetime,
  uname varchar(100),
  module varchar(100),
  action varchar(100),
  descr varchar(1000),
  opertime datetime,
  tberrordictid varchar(64)
);

CREATE TABLE IF NOT EXISTS tbuserlogger (
  logger_id varchar(32) NOT NULL PRIMARY KEY,
  level varchar(20),
  datetime datetime,
  platform_name varchar(100),
  module varchar(100),
  action varchar(100),
  descr varchar(1000),
  opertime datetime,
  user_id varchar(64),
  errordict_id varchar(64)
);
